/*
 * Asks the host for a new password and writes it with SetPasswordTask. execute raises host event
 * 1840003 and waits in step 0 until message 4840006 arrives with the password string in msg.obj,
 * which starts step 1. While step 1 runs, every message is forwarded to the delegate.
 */
package app.bluetooth.task.write;

import android.os.Message;
import app.bluetooth.device.TransportType;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.DelegatingTask;

class CreatePasswordTask extends DelegatingTask {

    private String password;

    @Override
    public boolean handleMessage(Message msg) {
        if (delegateCode == 0) {
            if (msg.what == 4840006) {
                password = (String) msg.obj;

                executeDelegate(new SetPasswordTask(password), 1);
                return true;
            }
        } else if(delegateCode == 1){
            return delegate.handleMessage(msg);
        }
        return false;
    }

    @Override
    public void execute() {
        delegateCode = 0;
        ((BleDeviceRegistry)host).onEvent(1840003, TransportType.BLUETOOTH);
    }

    @Override
    public void onSuccess() {
        // Completion counts only in step 1, the only step that has a delegate.
        if(delegateCode == 1){
            listener.onSuccess();
        }
    }

    @Override
    public void onError(int error) {

        if(delegateCode == 1) {
            // 5842015 becomes 5800003 and the step goes back to 0, so a later 4840006 message can
            // start another attempt; 5842016 becomes 5842017.
            if(error == 5842015) {
                delegateCode = 0;
                error = 5800003;
            } else if(error == 5842016) {
                error = 5842017;
            }
            listener.onError(error);
        }

    }



    @Override
    protected String getTag() {
        return "CreatePasswordTask";
    }
}
