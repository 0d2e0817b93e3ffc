/*
 * Runs a single-file queue on its looper. add and cancel only post messages, so the map and the
 * current request are touched on one thread. Requests are granted one at a time in insertion
 * order, and the current one blocks the rest until its id is cancelled.
 */
package ble.gatt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.AppLog;

import java.util.LinkedHashMap;

public class RequestHandler extends Handler implements RequestQueue {
    private LinkedHashMap<Long, RequestCallback> pendingRequests = new LinkedHashMap<>();
    private long nextRequestId = 0;
    private RequestCallback currentRequest;

    public RequestHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void cancelRequest(long requestId) {
        sendMessage(obtainMessage(MSG_CANCEL_REQUEST, requestId));
    }

    @Override
    public void addRequest(RequestCallback request) {
        sendMessage(obtainMessage(MSG_ADD_REQUEST, request));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_ADD_REQUEST:
            // Ids rise from 0 and are not reused; the id is set on the callback before
            // processNextRequest can grant it.
            long nextId = nextRequestId++;
            RequestCallback request = (RequestCallback) msg.obj;
            pendingRequests.put(nextId, request);
            request.setRequestId(nextId);
            break;
        case MSG_CANCEL_REQUEST:
            long cancelId = (Long)msg.obj;
            request = pendingRequests.remove(cancelId);
            // Example: with id 0 current and id 1 pending, cancelling 1 just drops it, while
            // cancelling 0 clears current and grants 1. Unknown ids are ignored.
            if (request == null || request != currentRequest) {
                return;
            }
            currentRequest = null;
            break;
        default:
            return;
        }
        processNextRequest();
    }

    private void processNextRequest() {
        AppLog.debug("RequestHandler", "checkRequest()");
        if (currentRequest != null) {
            AppLog.debug("RequestHandler", "there's a request on hold");
            return;
        }
        currentRequest = pendingRequests.size() > 0 ? pendingRequests.values().iterator().next() : null;
        if (currentRequest != null) {
            AppLog.debug("RequestHandler", "allow next request");
            currentRequest.onRequestAllowed();
        }
    }

    private static final int MSG_ADD_REQUEST = 0;
    private static final int MSG_CANCEL_REQUEST = 1;
}
