/*
 * Changes the device password through a chain of subtasks: bond, pause, verify the old password
 * under a timeout, check the status flags, then set the new password. Each step starts with
 * executeDelegate and a step code, and onSuccess and onError switch on delegateCode to choose the
 * next step or map the failure. Two delayed messages on the host's handler drive the timing: 20
 * ends a 2 s pause after bonding, and 21 aborts verification after 6 s. cancel removes both, and
 * getPassword is filled only after the last step succeeds.
 */
package app.bluetooth.task.write;

import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import device.settings.services.StatusCharacteristic;
import app.bluetooth.task.core.CreateBondTask;
import d.c.a.a.a.b.c0.task.DelegatingTask;

class ChangePasswordTask extends DelegatingTask {

    private String oldPassword;
    private String newPassword;
    /**
     * Stays null until step 4 succeeds, so PasswordManager reports null for a password change that
     * failed.
     */
    private String password;

    ChangePasswordTask(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    private void finishTask() {
        listener.onSuccess();
    }

    public String getPassword() {
        return password;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No subtask runs in step 1, so only the pause message 20 is consumed here, and it
        // re-enters onSuccess at case 1 to start verification.
        if (delegateCode == 1) {
            if (msg.what == 20) {
                onSuccess();
                return true;
            }
            return false;
        }
        // Message 21 arrives if verifying the old password takes longer than 6 s. The running
        // delegate is cancelled and the listener gets 5800004 directly, without going through
        // onError.
        if (delegateCode == 2 && msg.what == 21) {
            delegate.cancel();
            listener.onError(5800004);
            // 验证密码超时
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void execute() {
        executeDelegate(new CreateBondTask(), 0);
    }

    @Override
    public void cancel() {
        // Removing 20 and 21 after the base cancel stops a pending timer from re-entering
        // onSuccess or reporting an error for a task that was cancelled.
        super.cancel();

        ((BleDeviceRegistry) host).getHandler().removeMessages(20);
        ((BleDeviceRegistry) host).getHandler().removeMessages(21);
    }

    @Override
    public void onSuccess() {
        switch (delegateCode) {
            case 0: {
                //开始计时
                ((BleDeviceRegistry) host).getHandler().sendEmptyMessageDelayed(20, 2000);
                // No delegate runs during the pause, so step 1 is set by hand for handleMessage to
                // recognise message 20.
                delegateCode = 1;
                break;
            }
            case 1:{
                //开始计时
                ((BleDeviceRegistry) host).getHandler().sendEmptyMessageDelayed(21, 6000);
                executeDelegate(new WriteSuperPasswordTask(PasswordTaskBase.Mode.VERIFY, oldPassword), 2);

                break;
            }
            // Verification finished in time, so the 6 s timer is cleared before the status flags
            // are read.
            case 2:{
                ((BleDeviceRegistry) host).getHandler().removeMessages(21);
                executeDelegate(new ReadFeatureStateTask(), 3);
                break;
            }
            case 3:{
                final StatusCharacteristic status = ((ReadFeatureStateTask)delegate).getFeatureState();
                // Example: a status of 0x40 passes; 0x50 fails because 0x10 is set, and 0x00 fails
                // because 0x40 is clear.
                if (!status.isFlag10() && status.isFlag40()) {
                    executeDelegate(new SetPasswordTask(newPassword), 4);
                } else {
                    onError(5800009); //当前状态不支持写入密码
                }
                break;
            }
            case 4:{
                password=newPassword;
                finishTask();

                break;
            }
        }

    }

    @Override
    public void onError(int error) {

        // Delegate failures become 5800008, except that step 3 keeps 5800009, which case 3 of
        // onSuccess raises through onError when the flags forbid the write.
        switch (delegateCode){
            case 0:
            case 2:{
                listener.onError(5800008);
                break;
            }
            case 3:{
                if (error == 5800009) {
                    listener.onError(5800009);
                }
                else {
                    listener.onError(5800008);
                }
                break;
            }

            case 4:{
                listener.onError(5800008);
                break;
             }
        }

    }



    @Override
    protected String getTag() {
        return "ChangePasswordDataTask";
    }
}
