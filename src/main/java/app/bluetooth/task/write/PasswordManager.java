/*
 * Public entry point that runs password and name subtasks through the BleTask base and turns their
 * outcomes into Listener callbacks. onComplete and onFailed dispatch on the class of the subtask.
 * Success is reported as 1 with error -1, and failure as 0 with the subtask's error id and a null
 * result. Both callbacks call the listener without a null check, so setListener must be called
 * before a subtask finishes.
 */
package app.bluetooth.task.write;

import app.bluetooth.task.core.BleTask;
import d.c.a.a.a.b.c0.task.Task;

public class PasswordManager extends BleTask {

    private Listener listener;

    @Override
    protected void onComplete(Task subTask) {
        if (subTask instanceof CreateOrVerifyPasswordTask){
            listener.onCreateOrVerify(1, -1);
        } else if (subTask instanceof ReadNameTask) {
            // Results are read from the finished subtask: the name string from its
            // NameCharacteristic, or the new password from ChangePasswordTask.getPassword.
            listener.onReadName(1, -1,((ReadNameTask) subTask).getNameData().getName());
        } else if (subTask instanceof ChangePasswordTask) {
            listener.onChangePassword(1, -1,((ChangePasswordTask) subTask).getPassword());
        } else if (subTask instanceof SetNameDataTask) {
            listener.onSetName(1, -1,((SetNameDataTask) subTask).getName());
        } else if (subTask instanceof CloseEngineerModeIfNeedTask) {
            listener.onCloseEngineerMode(1, -1);
        }
    }

    @Override
    protected void onFailed(Task subTask, int errorId) {
        if (subTask instanceof CreateOrVerifyPasswordTask){
            listener.onCreateOrVerify(0, errorId);
        } else if (subTask instanceof ReadNameTask) {
            listener.onReadName(0, errorId,null);
        } else if (subTask instanceof ChangePasswordTask) {
            listener.onChangePassword(0, errorId,null);
        } else if (subTask instanceof SetNameDataTask) {
            listener.onSetName(0, errorId,null);
        } else if (subTask instanceof CloseEngineerModeIfNeedTask) {
            listener.onCloseEngineerMode(0, errorId);
        }

    }

    /**
     * Its result comes back through onCreateOrVerify.
     */
    public void startCreateOrVerify() {
        execute(new CreateOrVerifyPasswordTask());
    }


    public void startCloseEngineerMode() {
        execute(new CloseEngineerModeIfNeedTask());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * success is 1 or 0; errId is -1 on success, and the result strings are null on failure.
     */
    public interface Listener {
        public void onCreateOrVerify(int success, int errId);
        public void onCloseEngineerMode(int success, int errId);
        public void onReadName(int success, int errId,String result);
        public void onChangePassword(int success, int errId,String passWord);
        public void onSetName(int success, int errId,String result);
    }

}
