/*
 * Chooses between creating and verifying a password based on device state. It reads the status
 * flags and succeeds at once if 0x20 is set; otherwise it bonds and runs CheckPasswordTask. When
 * the access value is false it then runs CreatePasswordTask; when it is true it runs
 * VerifyPasswordTask, with the password-feature value as its verify flag. Errors from every step
 * reach the listener unchanged.
 */
package app.bluetooth.task.write;

import device.settings.services.StatusCharacteristic;
import app.bluetooth.task.core.CreateBondTask;
import d.c.a.a.a.b.c0.task.DelegatingTask;

class CreateOrVerifyPasswordTask extends DelegatingTask {

    @Override
    public void execute() {
        executeDelegate(new ReadFeatureStateTask(), 0);
    }

    @Override
    public void onSuccess() {
        switch (delegateCode) {
            case 0: {
                final StatusCharacteristic status = ((ReadFeatureStateTask) delegate).getFeatureState();
                final boolean isOperationLocked = status.isFlag20();
                if (isOperationLocked) {
                    listener.onSuccess();
                } else {
                    executeDelegate(new CreateBondTask(), 1);
                }

                break;
            }
            case 1:{
                executeDelegate(new CheckPasswordTask(), 2);
                break;
            }
            case 2: {
                final boolean bOldPwdValid = ((CheckPasswordTask)delegate).isOldPasswordValid();
                if(!((CheckPasswordTask)delegate).isEngineerModeOn()){
                    executeDelegate(new CreatePasswordTask(), 3);
                } else {
                    VerifyPasswordTask verifyTask = new VerifyPasswordTask();
                    // true sends the entered password to WriteAdminPasswordTask, and false sends
                    // it to WriteSuperPasswordTask.
                    verifyTask.setVerifyFlag(bOldPwdValid);
                    executeDelegate(verifyTask, 4);
                }
                break;
            }
            case 3:{
                listener.onSuccess();
                break;
            }
            case 4:{
                listener.onSuccess();
                break;
            }
        }

    }

    @Override
    public void onError(int error) {

            listener.onError(error);


    }



    @Override
    protected String getTag() {
        return "CreateOrVerifyPasswordTask";
    }
}
