/*
 * Contract for a queue that numbers callbacks and grants them turns until they are cancelled.
 */
package ble.gatt;

public interface RequestQueue {
    void addRequest(RequestCallback request);
    void cancelRequest(long requestId);

    public static interface RequestCallback {
        void onRequestAllowed();
        void setRequestId(long requestId);
    }
}
