/*
 * Base for tasks that send a request from createRequest() to the current device and finish on a
 * matching RequestResponse. Subclasses choose the request and, through accept(), which responses
 * belong to them.
 */
package d.c.a.a.a.b.c0.task;

import android.os.Message;

import app.bluetooth.device.Device;
import app.protocol.model.PayloadAck;
import app.protocol.model.RequestResponse;

public abstract class ConfigReadTask extends AbstractTask {

    private RequestResponse lastResult;

    public RequestResponse getResult() {
        return lastResult;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4800008: {
                if (msg.obj instanceof RequestResponse) {
                    RequestResponse response = (RequestResponse) msg.obj;
                    // A response that accept() rejects, or whose status is not SUCCESS, ends the
                    // task with 3800006, and both cases consume the message. Only accepted
                    // responses are kept, so getResult() can stay null after an error.
                    if (accept(response)) {
                        lastResult = response;
                        switch (response.getStatus()) {
                            case SUCCESS:
                                listener.onSuccess();
                                return true;
                        }
                    }

                    listener.onError(3800006);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Called for each RequestResponse under message 4800008 while this task is current. Returning
     * false fails the task rather than passing the response on.
     */
    protected abstract boolean accept(RequestResponse response);

    public ConfigReadTask() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void execute() {
        ((Device.DeviceListener) host).sendToCurrent(createRequest());
    }

    protected abstract PayloadAck createRequest();

}
