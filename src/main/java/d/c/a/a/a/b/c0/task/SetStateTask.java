/*
 * Sends a DeviceReply holding the wanted state to the current device and waits for an
 * OperationResponse. SUCCESS finishes the task, OPERATION_NOT_ALLOWED fails with 3800010 and any
 * other status with 3800009.
 */
package d.c.a.a.a.b.c0.task;

import android.os.Message;

import app.bluetooth.device.Device;
import app.protocol.model.DeviceReply;
import app.protocol.model.OperationResponse;

public class SetStateTask extends AbstractTask {

    private final DeviceReply state;

    public SetStateTask(DeviceReply state) {
        this.state = state;
    }

    private OperationResponse lastResult;

    /**
     * Null until a reply arrives; it is set before the listener is called, so onSuccess() and
     * onError() can read it.
     */
    public OperationResponse getResult() {
        return lastResult;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4800008: {
                // Other payloads under message 4800008 are not consumed and return false.
                if (msg.obj instanceof OperationResponse) {
                    lastResult = (OperationResponse) msg.obj;
                    switch (lastResult.getStatus()) {
                        case SUCCESS:
                            listener.onSuccess();
                            break;
                        case OPERATION_NOT_ALLOWED:
                            listener.onError(3800010);
                            break;
                        default:
                            listener.onError(3800009);
                            break;
                    }
                    return true;
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void execute() {
        ((Device.DeviceListener) host).sendToCurrent(state);
    }

    @Override
    protected String getTag() {
        return "SetStateTask";
    }

    public DeviceReply getState() {
        return state;
    }

}
