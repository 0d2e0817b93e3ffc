/*
 * Reads the device configuration over BLE in up to two steps, a debug-characteristic read and then
 * a setting-characteristic read, and collects both results into one ConfigResponse. execute
 * fetches the shared SettingHandler registered under the controller service, makes this task its
 * listener and calls completeIfReady. Each successful read callback stores its values and calls
 * completeIfReady again, which either starts the next step or, when none is left, marks the
 * response successful and notifies the listener. delegateCode tracks the step and also decides
 * whether handleMessage forwards to the handler. A failed read goes to onError and starts no
 * further step.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.task;

import android.os.Message;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.protocol.model.Device;
import app.protocol.model.RequestResponse;
import app.device.config.ConfigRequest;
import app.device.config.ConfigResponse;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.DebugCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.SettingCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.command.SettingHandler;

public class GetBleDeviceConfigTask extends DelegatingTask implements SettingHandler.SettingCallback {
    /**
     * Set only in execute, so dispatchPending and handleMessage must not run before it.
     */
    private SettingHandler command;
    /**
     * Filled in place as the reads succeed and returned by getConfig; it is complete only once the
     * listener's onSuccess has fired.
     */
    private ConfigResponse config = new ConfigResponse();
    private final ConfigRequest source;

    public GetBleDeviceConfigTask(ConfigRequest source) {
        this.source = source;
    }

    /**
     * Sends the next read and returns true, or returns false when nothing is left. A negative
     * delegateCode means no step has started, 0 means the debug read was sent and 1 the setting
     * read. With both sources set, the first call sends the debug read (code 0), the call after it
     * succeeds sends the setting read (code 1), and the third call sees code >= 1 and returns
     * false. With only a setting source the debug step is skipped; with neither, the first call
     * returns false and the task succeeds without any BLE traffic.
     */
    private boolean dispatchPending() {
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

    private void completeIfReady() {
        if (!dispatchPending()) {
            config.setStatus(RequestResponse.RequestStatus.SUCCESS);
            listener.onSuccess();
        }
    }

    public ConfigResponse getConfig() {
        return config;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages go to the handler only once a step has started; before that they are reported
        // as not handled.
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
     * The reset, success, store, write and state-read callbacks stay empty because this task
     * issues only the debug and setting reads.
     */
    @Override
    public void onReset(int result, int reason) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onSettingRead(int result, int reason, SettingCharacteristic characteristic) {
        // A result of 1 is treated as success; any other value passes reason to the listener as
        // an error and stops the sequence.
        if (result == 1) {
            // Each value is decoded with the host's current humidity value, fetched again for
            // every field; params 211 to 232 come from getValue15 to getValue36, so getValue11 to
            // getValue14 are not copied.
            config.setParam200(characteristic.getValue0(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam201(characteristic.getValue1(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam202(characteristic.getValue2(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam203(characteristic.getValue3(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam204(characteristic.getValue4(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam205(characteristic.getValue5(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam206(characteristic.getValue6(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam207(characteristic.getValue7(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam208(characteristic.getValue8(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam209(characteristic.getValue9(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam210(characteristic.getValue10(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam211(characteristic.getValue15(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam212(characteristic.getValue16(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam213(characteristic.getValue17(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam214(characteristic.getValue18(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam215(characteristic.getValue19(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam216(characteristic.getValue20(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam217(characteristic.getValue21(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam218(characteristic.getValue22(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam219(characteristic.getValue23(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam220(characteristic.getValue24(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam221(characteristic.getValue25(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam222(characteristic.getValue26(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam223(characteristic.getValue27(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam224(characteristic.getValue28(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam225(characteristic.getValue29(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam226(characteristic.getValue30(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam227(characteristic.getValue31(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam228(characteristic.getValue32(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam229(characteristic.getValue33(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam230(characteristic.getValue34(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam231(characteristic.getValue35(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            config.setParam232(characteristic.getValue36(
                    ((BleDeviceRegistry) host).getHumidityValue()));
            // The setting read is the last step, so this call ends the task with success.
            completeIfReady();
            return;
        }
        onError(reason);
    }

    /**
     * Passes the reason straight to the task's listener; the config's status is not set on this
     * path, and values from an earlier successful step stay in it.
     */
    @Override
    public void onError(int reason) {
        listener.onError(reason);
    }

    @Override
    public void onDebugDataWritten(int result, int reason, DebugCharacteristic characteristic) {

    }

    @Override
    public void onStateRead(int result, int reason, Device[] devices) {

    }

    @Override
    public void onDebugDataRead(int result, int reason, DebugCharacteristic characteristic) {
        // The debug read's result arrives here; onDebugDataWritten is left empty.
        if (result == 1) {
            // Only the even-numbered words 0 to 12 are read, giving params 100 to 106;
            // completeIfReady then starts the setting read if a setting source was given.
            config.setParam100(characteristic.getWord0());
            config.setParam101(characteristic.getWord2());
            config.setParam102(characteristic.getWord4());
            config.setParam103(characteristic.getWord6());
            config.setParam104(characteristic.getWord8());
            config.setParam105(characteristic.getWord10());
            config.setParam106(characteristic.getWord12());
            completeIfReady();
            return;
        }
        onError(reason);
    }

    @Override
    public void onSettingWritten(int result, int reason) {

    }

    @Override
    public void onStored(int result, int reason) {

    }

    @Override
    protected String getTag() {
        return "GetBleDeviceConfigTask";
    }
}
