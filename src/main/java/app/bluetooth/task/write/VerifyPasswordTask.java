/*
 * Asks the host for a password and verifies it along one of two paths chosen by verifyFlag.
 * execute raises host event 1840004 and waits in step 0 for message 4840007, which carries the
 * password in msg.obj. With verifyFlag false it verifies through WriteSuperPasswordTask in step 1;
 * if the status then has 0x40 set and 0x10 clear, it runs SetPasswordTask with the same password
 * in step 3. With verifyFlag true it verifies through WriteAdminPasswordTask in step 4 and
 * succeeds in step 5 if the status has 0x20 set and 0x10 clear. While any delegate runs, messages
 * are forwarded to it.
 */
package app.bluetooth.task.write;

import android.os.Message;
import app.bluetooth.device.TransportType;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import device.settings.services.StatusCharacteristic;
import d.c.a.a.a.b.c0.task.DelegatingTask;

class VerifyPasswordTask extends DelegatingTask {

    private String password;
    /**
     * Set by CreateOrVerifyPasswordTask before execute; false by default.
     */
    private boolean verifyFlag;

    private void finishVerify() {
        listener.onSuccess();

    }

    void setVerifyFlag(boolean bVerify) {
        verifyFlag = bVerify;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (delegateCode == 0) {
            if (msg.what == 4840007) {
                password = (String) msg.obj;

                if(verifyFlag){
                    executeDelegate(new WriteAdminPasswordTask(PasswordTaskBase.Mode.VERIFY, password), 4);
                } else {
                    executeDelegate(new WriteSuperPasswordTask(PasswordTaskBase.Mode.VERIFY, password), 1);
                }

                return true;
            }
        } else if (delegateCode == 1
                || delegateCode == 2
                || delegateCode == 3
                || delegateCode == 4
                || delegateCode == 5) {
            return delegate.handleMessage(msg);
        }
        return false;
    }

    @Override
    public void execute() {
        delegateCode = 0;
        ((BleDeviceRegistry) host).onEvent(1840004, TransportType.BLUETOOTH);
    }

    @Override
    public void onSuccess() {
        switch (delegateCode) {
            case 1: {
                executeDelegate(new ReadFeatureStateTask(), 2);
                break;
            }
            case 2: {
                final StatusCharacteristic status = ((ReadFeatureStateTask)delegate).getFeatureState();
                // Example: 0x40 goes on to SetPasswordTask, while 0x50 or 0x00 reports 5800005
                // through onError.
                if (!status.isFlag10() && status.isFlag40()) {
                    // 创建密码
                    executeDelegate(new SetPasswordTask(password), 3);
                } else {
                    onError(5800005);
                }

                break;
            }
            case 3: {
                finishVerify();
                break;
            }
            case 4: {
                executeDelegate(new ReadFeatureStateTask(), 5);
                break;
            }
            case 5: {
                final StatusCharacteristic status = ((ReadFeatureStateTask)delegate).getFeatureState();
                if (!status.isFlag10() && status.isFlag20()) {
                    finishVerify();
                } else {
                    onError(5800005);
                }
                
                break;
            }
        }
    }

    @Override
    public void onError(int error) {
        // A delegate failure reaches the listener as 5800004. A flag mismatch in step 2 or step 5
        // instead raises host event 1840002 with 5800005, and the listener is not called.
        switch (delegateCode){
            case 1:
            case 3:
            case 4: {
                listener.onError(5800004);
                break;
            }
            case 2: {
                if (error != 5800005) {
                    listener.onError(5800004);
                } else {
                	((BleDeviceRegistry) host).onEvent(1840002, 5800005);
                }
                break;
            }
            case 5: {
            	if (error != 5800005) {
                    listener.onError(5800004);
                } else {
                	((BleDeviceRegistry) host).onEvent(1840002, 5800005);
                }
                break;
            }
        }
        
        // Going back to step 0 lets handleMessage accept another 4840007 message, so the host can
        // supply a new password after any failure.
        delegateCode = 0;
    }

    @Override
    protected String getTag() {
        return "VerifyPasswordTask";
    }
}
