/*
 * Creates or verifies the password through the PasswordManager that the host registers under
 * SettingsService.uuid. execute makes this task the manager's listener and starts
 * create-or-verify. Messages are forwarded to the manager, so execute must run first. Only
 * onCreateOrVerify ends the task: result 1 is success, and anything else reports its errorCode.
 */
package app.bluetooth.task.core;

import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.AbstractTask;
import app.bluetooth.task.write.PasswordManager;
import device.settings.services.SettingsService;

public class PermissionCheckTask extends AbstractTask implements PasswordManager.Listener {

    private PasswordManager passwordManager;

    @Override
    public boolean handleMessage(Message msg) {
        return passwordManager.handleMessage(msg);
    }

    @Override
    public void execute() {
        // CloseEngineerModeTask uses the same lookup, so whichever task starts last has set itself
        // as listener.
        passwordManager = (PasswordManager) ((BleDeviceRegistry) host).getTask(SettingsService.uuid);
        passwordManager.setListener(this);
        passwordManager.startCreateOrVerify();
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onCreateOrVerify(int result, int errorCode) {
        if (result == 1) {
            listener.onSuccess();
        } else {
            listener.onError(errorCode);
        }
    }

    /**
     * Not used by this task; it finishes only through onCreateOrVerify.
     */
    @Override
    public void onCloseEngineerMode(int result, int errorCode) {
    }

    @Override
    public void onReadName(int status, int errorCode, String name) {

    }

    @Override
    public void onChangePassword(int result, int errorCode, String newAdminPassword) {

    }

    @Override
    public void onSetName(int result, int errorCode, String name) {

    }

    @Override
    protected String getTag() {
        return "CheckPermissionTask";
    }
}
