/*
 * Asks the current device to replace a password and waits for its reply. execute() sends a
 * TextNotice with the old password as title and the new one as body. handleMessage() takes the
 * LoginResponse from message 4800008 and turns its status into success or an error code.
 */
package d.c.a.a.a.b.c0.task;

import android.os.Message;

import app.bluetooth.device.Device;
import app.protocol.model.LoginResponse;
import app.protocol.model.TextNotice;

public class ChangePasswordTask extends AbstractTask {

    private final String oldPassword;
    private final String newPassword;

    public ChangePasswordTask(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    private LoginResponse lastResult;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4800008: {
                // Other payloads under the same message fall through and return false, so they are
                // not consumed.
                if (msg.obj instanceof LoginResponse) {
                    lastResult = (LoginResponse) msg.obj;
                    // SUCCESS finishes the task, PASSWORD_MISMATCH gives 3800005 and any other
                    // status gives 3800004. The reply is stored in lastResult before the listener
                    // is called, in every case.
                    switch (lastResult.getStatus()) {
                        case SUCCESS:
                            listener.onSuccess();
                            break;
                        case PASSWORD_MISMATCH:
                            listener.onError(3800005);
                            break;
                        default:
                            listener.onError(3800004);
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
        TextNotice payloadRequest = new TextNotice();
        payloadRequest.setTitle(oldPassword);
        payloadRequest.setBody(newPassword);
        ((Device.DeviceListener) host).sendToCurrent(payloadRequest);
    }

    @Override
    protected String getTag() {
        return "ChangePasswordTask";
    }
}
