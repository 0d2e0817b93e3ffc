/*
 * Writes a password in CREATE mode and checks the status flags before and after a second write.
 * Step 0 writes through WriteSuperPasswordTask. Step 1 needs 0x40 set and 0x10 clear before
 * WriteAdminPasswordTask runs in step 2, and step 3 needs 0x20 set and 0x10 clear to succeed.
 * onError reports 5842015 when step 0 fails or step 1 finds the wrong flags, and 5842016 for every
 * later failure.
 */
package app.bluetooth.task.write;

import device.settings.services.StatusCharacteristic;
import d.c.a.a.a.b.c0.task.DelegatingTask;

class SetPasswordTask extends DelegatingTask {

    private String password;

    SetPasswordTask(String password) {
        this.password = password;
    }

    @Override
    public void execute() {
        executeDelegate(new WriteSuperPasswordTask(PasswordTaskBase.Mode.CREATE,password),0);
    }

    @Override
    public void onSuccess() {
        switch (delegateCode) {
            case 0: {
                executeDelegate(new ReadFeatureStateTask(), 1);
                break;
            }
            case 1:{
                final StatusCharacteristic status = ((ReadFeatureStateTask)delegate).getFeatureState();
                if (!status.isFlag10() && status.isFlag40()) {
                    //创建密码
                    executeDelegate(new WriteAdminPasswordTask(PasswordTaskBase.Mode.CREATE, password), 2);
                } else {
                    onError(5842014); //当前状态不支持写入密码
                }
                break;
            }
            case 2:{
                executeDelegate(new ReadFeatureStateTask(), 3);
                break;
            }
            case 3:{
                final StatusCharacteristic status = ((ReadFeatureStateTask)delegate).getFeatureState();
                // Example: 0x20 or 0x60 succeeds; 0x30 fails because 0x10 is set, and 0x40 fails
                // because 0x20 is clear.
                if (!status.isFlag10() && status.isFlag20()) {
                    listener.onSuccess();
                } else {
                    onError(5842013);
                }
                break;
            }
        }
    }

    @Override
    public void onError(int error) {
        switch (delegateCode){
            case 0:{
                listener.onError(5842015);
                break;
            }
            case 1:{
                // The flag check calls onError itself with 5842014; a failed read arrives with a
                // different code.
                if (error == 5842014) {
                    listener.onError(5842015);
                } else {
                    listener.onError(5842016);
                }
                break;
            }
            case 2:
            case 3:{
                listener.onError(5842016);
                break;
            }
        }
    }



    @Override
    protected String getTag() {
        return "SetPasswordTask";
    }
}
