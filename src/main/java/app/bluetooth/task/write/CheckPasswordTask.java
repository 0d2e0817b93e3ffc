/*
 * Reads two boolean characteristics after a 2 s delay and exposes their values:
 * PasswordFeatureCharacteristic as oldPasswordValid and AccessCharacteristic as engineerModeOn.
 * execute only posts message 10 and sets step 0, and handleMessage turns that message into
 * onSuccess. onSuccess then starts the first read under a 6 s timeout, carried by message 11,
 * which is cleared once that read succeeds. The timeout and any delegate failure are both reported
 * as 5842010.
 */
package app.bluetooth.task.write;

import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.DelegatingTask;

class CheckPasswordTask extends DelegatingTask {

    private boolean oldPasswordValid;
    private boolean engineerModeOn;

    public boolean isOldPasswordValid() {
        return oldPasswordValid;
    }

    public boolean isEngineerModeOn() {
        return engineerModeOn;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(delegateCode == 0) {
            if(msg.what == 10) {
                onSuccess();
                return true;
            }
            // Other messages during the delay return false instead of going to the base class.
            return false;
        }
        // Message 11 is the 6 s timeout on the first read. It cancels that read and reports the
        // failure directly.
        if(delegateCode == 1 && msg.what == 11) {
            delegate.cancel();
            listener.onError(5842010);
            // 验证密码超时
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void execute() {
        ((BleDeviceRegistry)host).getHandler().sendEmptyMessageDelayed(10, 2000);
        delegateCode = 0;
    }

    @Override
    public void cancel() {
        super.cancel();

        ((BleDeviceRegistry)host).getHandler().removeMessages(10);
        ((BleDeviceRegistry)host).getHandler().removeMessages(11);
    }

    @Override
    public void onSuccess() {
        switch (delegateCode) {
            case 0: {
                ((BleDeviceRegistry)host).getHandler().sendEmptyMessageDelayed(11, 6000);
                executeDelegate(new ReadAdminPasswordTask(), 1);
                break;
            }
            case 1: {
                ((BleDeviceRegistry)host).getHandler().removeMessages(11);

                // The value is taken before the next executeDelegate call, because case 2 reads
                // delegate as the new ReadSuperPasswordTask.
                oldPasswordValid = ((ReadAdminPasswordTask)delegate).getAdminPasswordData().isBooleanValue();

                executeDelegate(new ReadSuperPasswordTask(), 2);
                break;
            }
            case 2: {
                engineerModeOn = ((ReadSuperPasswordTask)delegate).getSuperPasswordData().isBooleanValue();

                listener.onSuccess();

                break;
            }
        }

    }

    @Override
    public void onError(int error) {

        listener.onError(5842010);

    }



    @Override
    protected String getTag() {
        return "CheckPasswordTask";
    }
}
