/*
 * Writes a device configuration over BLE through the shared SettingHandler under the controller
 * service and chooses its steps from which input values are non-null. execute makes this task the
 * handler's listener and calls completeIfReady, which runs dispatchPending to send the next write
 * or, when none is left, marks the response successful and notifies the listener. Each write
 * callback continues the chain on success or hands the reason to onError. A successful settings
 * write also rearms a delayed message on the host's handler.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.task;

import android.os.Message;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.protocol.model.Device;
import app.protocol.model.PasswordResponse;
import app.device.config.DeviceConfig;
import app.device.config.DeviceState;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.DebugCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.SettingCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.command.SettingHandler;

/**
 * Writes the configuration in up to two steps: debug values 100 to 104 first, then the settings
 * 200 to 232.
 */
public class SetBleDeviceConfigTask extends DelegatingTask implements SettingHandler.SettingCallback {
    /**
     * Assigned in execute; dispatchPending relies on it being set.
     */
    private SettingHandler command;
    /**
     * Holds the debug words returned by the debug write; its status is set only once every needed
     * step has finished.
     */
    private DeviceState response = new DeviceState();
    private final DeviceConfig configInput;

    public SetBleDeviceConfigTask(DeviceConfig configInput) {
        this.configInput = configInput;
    }

    /**
     * Returns true after sending a write, false when no step is left. Example: with only value 200
     * set there is no debug step, so the first call moves delegateCode from negative to 1 and
     * writes the settings, and the call after onSettingWritten sees code >= 1 and returns false.
     * With no value in 100 to 104 or 200 to 232 set, the first call returns false and the task
     * succeeds with nothing written and no delayed message queued.
     */
    private boolean dispatchPending() {
        // The debug write runs only as the first step and only if at least one of keys 100 to 104
        // is non-null.
        if (super.delegateCode < 0 && (this.configInput.getValue100() != null
                || this.configInput.getValue101() != null || this.configInput.getValue102() != null
                || this.configInput.getValue103() != null
                || this.configInput.getValue104() != null)) {
            this.delegateCode = 0;
            this.command.setDebugData(this.configInput);
            return true;
        } else if (this.delegateCode >= 1 || (this.configInput.getValue200() == null
                && this.configInput.getValue201() == null
                && this.configInput.getValue202() == null
                && this.configInput.getValue203() == null
                && this.configInput.getValue204() == null
                && this.configInput.getValue205() == null
                && this.configInput.getValue206() == null
                && this.configInput.getValue207() == null
                && this.configInput.getValue208() == null
                && this.configInput.getValue209() == null
                && this.configInput.getValue210() == null
                && this.configInput.getValue211() == null
                && this.configInput.getValue212() == null
                && this.configInput.getValue213() == null
                && this.configInput.getValue214() == null
                && this.configInput.getValue215() == null
                && this.configInput.getValue216() == null
                && this.configInput.getValue217() == null
                && this.configInput.getValue218() == null
                && this.configInput.getValue219() == null
                && this.configInput.getValue220() == null
                && this.configInput.getValue221() == null
                && this.configInput.getValue222() == null
                && this.configInput.getValue223() == null
                && this.configInput.getValue224() == null
                && this.configInput.getValue225() == null
                && this.configInput.getValue226() == null
                && this.configInput.getValue227() == null
                && this.configInput.getValue228() == null
                && this.configInput.getValue229() == null
                && this.configInput.getValue230() == null
                && this.configInput.getValue231() == null
                && this.configInput.getValue232() == null)) {
            // Returned when the settings step already ran (code 1) or none of 200 to 232 is set;
            // after the debug step (code 0) the else branch still writes the settings if any of
            // them is set.
            return false;
        } else {
            // Marks the settings step so that a second call to dispatchPending ends the sequence.
            this.delegateCode = 1;
            this.command.writeSettings(this.configInput);
            return true;
        }
    }

    private void completeIfReady() {
        if (!dispatchPending()) {
            response.setStatus(PasswordResponse.PasswordStatus.SUCCESS);
            listener.onSuccess();
        }
    }

    // Re-arms the delayed message so that it fires five seconds after the latest write.
    private void scheduleRefresh() {
        ((BleDeviceRegistry) host).getHandler().removeMessages(4853000);
        ((BleDeviceRegistry) host).getHandler().sendEmptyMessageDelayed(
                4853000, 5000);
    }

    /**
     * Returns the live response; read it after the listener's onSuccess.
     */
    public DeviceState getResponse() {
        return response;
    }

    /**
     * Handler messages are forwarded only once a write step has started; with a negative code they
     * are reported as unhandled.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (delegateCode) {
            case 0:
            case 1:
                return command.handleMessage(message);
            default:
                return false;
        }
    }

    @Override
    public void execute() {
        command = (SettingHandler) ((BleDeviceRegistry) host).getTask(
                ControllerService.serviceUuid);
        command.setListener(this);
        completeIfReady();
    }

    /**
     * The store, reset, read and success callbacks are unused because this task performs only the
     * two writes.
     */
    @Override
    public void onReset(int result, int reason) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onSettingRead(int result, int reason, SettingCharacteristic characteristic) {

    }

    @Override
    public void onDebugDataWritten(int result, int reason, DebugCharacteristic characteristic) {
        // The debug write's result arrives here; result 1 means success, and words 0 to 8 are
        // stored before moving on.
        if (result == 1) {
            // The even-numbered words 0 to 8 fill slots 18 to 22 in order.
            response.setSlot18(characteristic.getWord0());
            response.setSlot19(characteristic.getWord2());
            response.setSlot20(characteristic.getWord4());
            response.setSlot21(characteristic.getWord6());
            response.setSlot22(characteristic.getWord8());
            completeIfReady();
        } else {
            onError(reason);
        }
    }

    @Override
    public void onStateRead(int result, int reason, Device[] devices) {

    }

    @Override
    public void onDebugDataRead(int result, int reason, DebugCharacteristic characteristic) {

    }

    @Override
    public void onSettingWritten(int result, int reason) {
        // On success the refresh is rearmed before completion is checked, so it is queued even
        // when this was the last step.
        if (result == 1) {
            scheduleRefresh();
            completeIfReady();
        } else {
            onError(reason);
        }
    }

    /**
     * Passes the reason on without setting a status; the response keeps any slots filled by an
     * earlier debug step.
     */
    @Override
    public void onError(int reason) {
        listener.onError(reason);
    }

    @Override
    public void onStored(int result, int reason) {

    }

    @Override
    protected String getTag() {
        return "SetBleDeviceConfigTask";
    }
}
