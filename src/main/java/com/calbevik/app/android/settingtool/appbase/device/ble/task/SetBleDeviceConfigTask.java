package com.calbevik.app.android.settingtool.appbase.device.ble.task;

import android.os.Message;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.core.protocol.model.Device;
import app.protocol.model.PasswordResponse;
import app.device.config.DeviceConfig;
import app.device.config.DeviceState;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.CharacteristicRegistry;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.DebugCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.SettingCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.command.SettingHandler;

/**
 * Writes the configuration in up to two steps: debug options 0 to 4 first, then state overrides
 * from options 5 to 37.
 */
public class SetBleDeviceConfigTask extends DelegatingTask implements SettingHandler.SettingCallback {
    private SettingHandler command;
    private DeviceState response = new DeviceState();
    private final DeviceConfig configInput;

    public SetBleDeviceConfigTask(DeviceConfig configInput) {
        this.configInput = configInput;
    }

    private boolean dispatchPending() {
        // The debug write runs only as the first step and only if at least one of options 0 to 4
        // is non-null.
        if (super.delegateCode < 0 && (this.configInput.getOption0() != null
                || this.configInput.getOption1() != null || this.configInput.getOption2() != null
                || this.configInput.getOption3() != null
                || this.configInput.getOption4() != null)) {
            this.delegateCode = 0;
            this.command.setDebugData(this.configInput);
            return true;
        } else if (this.delegateCode >= 1 || (this.configInput.getOption5() == null
                && this.configInput.getOption6() == null
                && this.configInput.getOption7() == null
                && this.configInput.getOption8() == null
                && this.configInput.getOption9() == null
                && this.configInput.getOption10() == null
                && this.configInput.getOption11() == null
                && this.configInput.getOption12() == null
                && this.configInput.getOption13() == null
                && this.configInput.getOption14() == null
                && this.configInput.getOption15() == null
                && this.configInput.getOption16() == null
                && this.configInput.getOption17() == null
                && this.configInput.getOption18() == null
                && this.configInput.getOption19() == null
                && this.configInput.getOption20() == null
                && this.configInput.getOption21() == null
                && this.configInput.getOption22() == null
                && this.configInput.getOption23() == null
                && this.configInput.getOption24() == null
                && this.configInput.getOption25() == null
                && this.configInput.getOption26() == null
                && this.configInput.getOption27() == null
                && this.configInput.getOption28() == null
                && this.configInput.getOption29() == null
                && this.configInput.getOption30() == null
                && this.configInput.getOption31() == null
                && this.configInput.getOption32() == null
                && this.configInput.getOption33() == null
                && this.configInput.getOption34() == null
                && this.configInput.getOption35() == null
                && this.configInput.getOption36() == null
                && this.configInput.getOption37() == null)) {
            return false;
        } else {
            // Marks the override step so that a second call to dispatchPending ends the sequence.
            this.delegateCode = 1;
            this.command.setStateOverrides(this.configInput);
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
    private void scheduleTimeout() {
        ((BleDeviceRegistry) host).getMessageHandler().removeMessages(4853000);
        ((BleDeviceRegistry) host).getMessageHandler().sendEmptyMessageDelayed(
                4853000, 5000);
    }

    public DeviceState getResponse() {
        return response;
    }

    /**
     * Messages go to the handler only while step 0 or 1 is pending.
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
        command = (SettingHandler) ((BleDeviceRegistry) host).getHandler(
                CharacteristicRegistry.serviceUuid);
        command.setListener(this);
        completeIfReady();
    }

    @Override
    public void onSettingWritten(int property, int reason) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onSettingRead(int property, int reason, SettingCharacteristic characteristic) {

    }

    @Override
    public void onDebugDataRead(int property, int reason, DebugCharacteristic characteristic) {
        // The debug write's result arrives as onDebugDataRead; property 1 means success, and words
        // 0 to 8 are stored before moving on.
        if (property == 1) {
            response.setWord0(characteristic.getWord0());
            response.setWord2(characteristic.getWord2());
            response.setWord4(characteristic.getWord4());
            response.setWord6(characteristic.getWord6());
            response.setWord8(characteristic.getWord8());
            completeIfReady();
        } else {
            onError2(reason);
        }
    }

    @Override
    public void onStateRead(int property, int reason, Device[] devices) {

    }

    @Override
    public void onDebugDataWritten(int property, int reason, DebugCharacteristic characteristic) {

    }

    @Override
    public void onStateWritten(int property, int reason) {
        // On success the timeout is rearmed before completion is checked, so it is queued even
        // when this was the last step.
        if (property == 1) {
            scheduleTimeout();
            completeIfReady();
        } else {
            onError2(reason);
        }
    }

    @Override
    public void onError2(int reason) {
        listener.onError2(reason);
    }

    @Override
    public void onStatusRequested(int property, int reason) {

    }

    @Override
    protected String getTag() {
        return "SetBleDeviceConfigTask";
    }
}
