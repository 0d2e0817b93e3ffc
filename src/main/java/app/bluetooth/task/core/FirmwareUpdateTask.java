/*
 * Runs a firmware update through the FirmwareUpdateController that the host registers under
 * OadService.SERVICE_UUID. execute makes this task the controller's listener and starts the update
 * with the firmware's name. After that, messages and cancel are forwarded to the controller.
 * onUpdateResult ends the task: result 1 is success, and anything else reports the given
 * errorCode.
 */
package app.bluetooth.task.core;

import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.AbstractTask;
import app.oad.firmware.OadService;
import app.oad.firmware.task.FirmwareUpdateController;
import app.protocol.model.NamedMessage;

public class FirmwareUpdateTask extends AbstractTask implements FirmwareUpdateController.FirmwareUpdateListener {

    /**
     * Set in execute; handleMessage and cancel both dereference it, so they need execute to have
     * run.
     */
    private FirmwareUpdateController controller;
    /**
     * Only its name is passed to the controller.
     */
    private final NamedMessage firmware;

    public FirmwareUpdateTask(NamedMessage firmware) {
        this.firmware = firmware;
    }

    @Override
    protected String getTag() {
        return "FirmwareUpdateTask";
    }

    @Override
    public boolean handleMessage(Message msg) {
        return controller.handleMessage(msg);
    }

    @Override
    public void execute() {
        controller = (FirmwareUpdateController) ((BleDeviceRegistry) host).getTask(OadService.SERVICE_UUID);
        controller.setListener(this);
        controller.startFirmwareUpdate(firmware.getName());
    }

    @Override
    public void cancel() {
        // Unlike most tasks here, cancel does forward to the component doing the work.
        controller.cancelCurrentTask();
    }

    @Override
    public void onUpdateResult(int result, int errorCode) {
        if (result == 1) {
            listener.onSuccess();
        } else {
            listener.onError(errorCode);
        }
    }
}
