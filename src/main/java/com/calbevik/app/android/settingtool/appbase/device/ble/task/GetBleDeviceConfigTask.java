package com.calbevik.app.android.settingtool.appbase.device.ble.task;

import android.os.Message;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.core.protocol.model.Device;
import app.protocol.model.RequestResponse;
import app.settings.android.base.common.module.device.config.ConfigRequest;
import app.settings.android.base.common.module.device.config.ConfigResponse;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.CharacteristicRegistry;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.DebugCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.SettingCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.command.SettingHandler;

/**
 * Reads the device configuration in up to two steps, debug data first and then settings, and
 * reports success once no step remains.
 */
public class GetBleDeviceConfigTask extends DelegatingTask implements SettingHandler.SettingCallback {
    private SettingHandler command;
    private ConfigResponse config = new ConfigResponse();
    private final ConfigRequest source;

    public GetBleDeviceConfigTask(ConfigRequest source) {
        this.source = source;
    }

    /**
     * delegateCode tracks progress: below zero nothing has been sent, 0 means the debug read is
     * pending, 1 means the setting read is pending. Returns true when a read was started, false
     * when nothing is left to do.
     */
    private boolean dispatchPending() {
        // The debug read runs only as the first step; once delegateCode is 0 or more it is never
        // sent again.
        if (super.delegateCode < 0 && this.source.getDebugSource() != null) {
            this.delegateCode = 0;
            this.command.readDebugCharacteristic();
            return true;
        } else if (this.delegateCode >= 1 || this.source.getSettingSource() == null) {
            return false;
        } else {
            this.delegateCode = 1;
            this.command.readSettingCharacteristic();
            return true;
        }
    }

    /**
     * Called at start and after each successful read, so each step advances the sequence until
     * dispatchPending has nothing left to send.
     */
    private void completeIfReady() {
        if (!dispatchPending()) {
            config.setStatus(RequestResponse.ConfigStatus.SUCCESS);
            listener.onSuccess();
        }
    }

    public ConfigResponse getConfig() {
        return config;
    }

    /**
     * Messages go to the handler only while a read is pending (step 0 or 1); before the first step
     * they are not consumed.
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
        // A property of 1 is treated as success; any other value passes reason to the listener as
        // an error and stops the sequence.
        if (property == 1) {
            // Each value is decoded with the host's current device value, so the same
            // characteristic can yield different results for different devices.
            config.setValue0(characteristic.getValue0(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue1(characteristic.getValue1(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue2(characteristic.getValue2(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue3(characteristic.getValue3(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue4(characteristic.getValue4(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue5(characteristic.getValue5(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue6(characteristic.getValue6(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue7(characteristic.getValue7(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue8(characteristic.getValue8(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue9(characteristic.getValue9(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue10(characteristic.getValue10(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue15(characteristic.getValue15(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue16(characteristic.getValue16(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue17(characteristic.getValue17(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue18(characteristic.getValue18(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue19(characteristic.getValue19(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue20(characteristic.getValue20(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue21(characteristic.getValue21(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue22(characteristic.getValue22(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue23(characteristic.getValue23(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue24(characteristic.getValue24(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue25(characteristic.getValue25(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue26(characteristic.getValue26(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue27(characteristic.getValue27(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue28(characteristic.getValue28(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue29(characteristic.getValue29(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue30(characteristic.getValue30(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue31(characteristic.getValue31(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue32(characteristic.getValue32(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue33(characteristic.getValue33(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue34(characteristic.getValue34(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue35(characteristic.getValue35(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            config.setValue36(characteristic.getValue36(
                    ((BleDeviceRegistry) host).getDeviceValue()));
            // Must run after the fields are copied, because it may report success immediately.
            completeIfReady();
            return;
        }
        onError2(reason);
    }

    @Override
    public void onError2(int reason) {
        listener.onError2(reason);
    }

    @Override
    public void onDebugDataRead(int property, int reason, DebugCharacteristic characteristic) {

    }

    @Override
    public void onStateRead(int property, int reason, Device[] devices) {

    }

    @Override
    public void onDebugDataWritten(int property, int reason, DebugCharacteristic characteristic) {
        // The debug result arrives through onDebugDataWritten, not onDebugDataRead, which is left
        // empty here.
        if (property == 1) {
            config.setWord0(characteristic.getWord0());
            config.setWord2(characteristic.getWord2());
            config.setWord4(characteristic.getWord4());
            config.setWord6(characteristic.getWord6());
            config.setWord8(characteristic.getWord8());
            config.setWord10(characteristic.getWord10());
            config.setWord12(characteristic.getWord12());
            completeIfReady();
            return;
        }
        onError2(reason);
    }

    @Override
    public void onStateWritten(int property, int reason) {

    }

    @Override
    public void onStatusRequested(int property, int reason) {

    }

    @Override
    protected String getTag() {
        return "GetBleDeviceConfigTask";
    }
}
