/*
 * Base for tasks that send a Command from createRequest() to the current device and finish on an
 * accepted ControlResponse. Failures are reported with 3800012.
 */
package d.c.a.a.a.b.c0.task;

import android.os.Message;

import app.bluetooth.device.Device;
import app.protocol.Command;
import app.protocol.model.ControlResponse;

public abstract class ValueReadTask extends AbstractTask {

    private ControlResponse lastResult;

    public ControlResponse getResult() {
        return lastResult;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4800008: {
                if (msg.obj instanceof ControlResponse) {
                    ControlResponse response = (ControlResponse) msg.obj;
                    // Rejected and non-SUCCESS responses both fail with 3800012 and consume the
                    // message; lastResult keeps only accepted ones.
                    if (accept(response)) {
                        lastResult = response;
                        switch (response.getStatus()) {
                            case SUCCESS:
                                listener.onSuccess();
                                return true;
                        }
                    }

                    listener.onError(3800012);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Returning false for a ControlResponse fails the task instead of letting the response pass.
     */
    protected abstract boolean accept(ControlResponse response);

    public ValueReadTask() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void execute() {
        ((Device.DeviceListener) host).sendToCurrent(createRequest());
    }

    /**
     * Called by execute() to build the Command sent to the current device.
     */
    protected abstract Command createRequest();

}
