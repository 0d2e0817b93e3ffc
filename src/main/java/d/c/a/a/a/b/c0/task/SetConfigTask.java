/*
 * Sends a PayloadResponse configuration to the current device and waits for a PasswordResponse.
 * SUCCESS finishes the task, PASSWORD_MISMATCH fails with 3800008 and any other status with
 * 3800007. The reply can be read through getResult(), and the config that was sent through
 * getConfig().
 */
package d.c.a.a.a.b.c0.task;

import android.os.Message;

import app.bluetooth.device.Device;
import app.protocol.model.PasswordResponse;
import app.protocol.model.PayloadResponse;

public class SetConfigTask extends AbstractTask {

    private final PayloadResponse config;

    public SetConfigTask(PayloadResponse config) {
        this.config = config;
    }

    private PasswordResponse lastResult;

    /**
     * Null until a PasswordResponse arrives; it is set before the listener is called, so
     * onSuccess() and onError() can read it.
     */
    public PasswordResponse getResult() {
        return lastResult;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4800008: {
                // Only a PasswordResponse is consumed; other objects under message 4800008 return
                // false.
                if (msg.obj instanceof PasswordResponse) {
                    lastResult = (PasswordResponse) msg.obj;
                    switch (lastResult.getStatus()) {
                        case SUCCESS:
                            listener.onSuccess();
                            break;
                        case PASSWORD_MISMATCH:
                            listener.onError(3800008);
                            break;
                        default:
                            listener.onError(3800007);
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
        ((Device.DeviceListener) host).sendToCurrent(config);
    }

    @Override
    protected String getTag() {
        return "SetConfigTask";
    }

    public PayloadResponse getConfig() {
        return config;
    }

}
