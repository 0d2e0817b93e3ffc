/*
 * Callback that receives one boolean each time an enabled state changes.
 */
package app.device.callback;

public interface StateCallback {
    void onStateChanged(boolean isEnabled);
}
