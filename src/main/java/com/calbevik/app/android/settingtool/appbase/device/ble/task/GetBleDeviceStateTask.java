/*
 * Reads device state over BLE through the shared SettingHandler found under the controller
 * service, using the request's device list as the devices to query. execute makes this task the
 * handler's listener and calls completeIfReady, which sends the single readState step. The handler
 * answers through onStateRead, whose devices are stored in the response before completion is
 * checked. A null device list skips the read, and the task succeeds at once with no devices set.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.task;

import android.os.Message;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.protocol.model.ControlResponse;
import app.protocol.model.Device;
import app.protocol.model.DeviceListRequest;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.DebugCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.SettingCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.command.SettingHandler;
import com.calbevik.app.android.settingtool.appbase.device.ble.command.SettingPayloads;

/**
 * Reads the device state in a single step into the requested device list and reports those
 * devices back.
 */
public class GetBleDeviceStateTask extends DelegatingTask implements SettingHandler.SettingCallback {
    /**
     * Assigned in execute before any read is issued.
     */
    private SettingHandler command;
    private ControlResponse state = new ControlResponse();
    private final DeviceListRequest source;

    public GetBleDeviceStateTask(DeviceListRequest source) {
        this.source = source;
    }

    /**
     * A delegateCode of 0 or above means the read was already sent, so the second call, made after
     * onStateRead succeeds, returns false and completes the task.
     */
    private boolean dispatchPending() {
        if (super.delegateCode >= 0 || this.source.getDevices() == null) {
            return false;
        }
        Device[] devices = this.source.getDevices();
        // An empty list falls back to the default payloads.
        if (devices.length == 0) {
            devices = SettingPayloads.createPayloads();
        }
        this.delegateCode = 0;
        this.command.readState(devices);
        return true;
    }

    private void completeIfReady() {
        if (!dispatchPending()) {
            state.setStatus(ControlResponse.ControlStatus.SUCCESS);
            listener.onSuccess();
        }
    }

    /**
     * Returns the same response object that onStateRead fills; its devices are the ones the
     * handler returned, not the requested list.
     */
    public ControlResponse getState() {
        return state;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only the state read, step 0, has messages for the handler; any other code, including the
        // negative not-yet-started one, reports the message as unhandled.
        if (super.delegateCode != 0) {
            return false;
        }
        return command.handleMessage(message);
    }

    @Override
    public void execute() {
        command = (SettingHandler) ((BleDeviceRegistry) host).getTask(
                ControllerService.serviceUuid);
        command.setListener(this);
        completeIfReady();
    }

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

    }

    @Override
    public void onStateRead(int result, int reason, Device[] devices) {
        // A result of 1 is success; the returned devices replace the state's list before
        // completion is checked.
        if (result == 1) {
            state.setDevices(devices);
            completeIfReady();
            return;
        }
        onError(reason);
    }

    @Override
    public void onDebugDataRead(int result, int reason, DebugCharacteristic characteristic) {

    }

    @Override
    public void onSettingWritten(int result, int reason) {

    }

    /**
     * Forwards the reason unchanged; the response status is left unset.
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
        return "GetBleDeviceStateTask";
    }
}
