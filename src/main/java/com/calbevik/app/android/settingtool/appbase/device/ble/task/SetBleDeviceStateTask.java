/*
 * Sends a single store or reset command over BLE through the shared SettingHandler under the
 * controller service, picked from the first switch device in the request whose id is 0 or 1.
 * execute makes this task the handler's listener and calls completeIfReady. The handler confirms
 * through onStored or onReset, which either complete the task or forward the reason to onError. If
 * the device list is null or holds no matching switch, the task succeeds at once without sending
 * anything.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.task;

import android.os.Message;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.protocol.model.Device;
import app.protocol.model.DeviceReply;
import app.protocol.model.DeviceType;
import app.protocol.model.OperationResponse;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.DebugCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.SettingCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.command.SettingHandler;

/**
 * Sends one switch command from the device list: a store or a reset, depending on the first
 * matching switch.
 */
public class SetBleDeviceStateTask extends DelegatingTask implements SettingHandler.SettingCallback {
    private SettingHandler command;
    private OperationResponse result = new OperationResponse();
    private final DeviceReply stateInput;

    public SetBleDeviceStateTask(DeviceReply stateInput) {
        this.stateInput = stateInput;
    }

    /**
     * Example: devices [non-switch, switch id 2, switch id 1] skip the first two and send a reset.
     * Because the step sets delegateCode to 0, the call made after the confirmation fails the
     * negative check and returns false, so at most one command is ever sent.
     */
    private boolean dispatchPending() {
        if (super.delegateCode < 0 && this.stateInput.getDevices() != null) {
            // The first switch with id 0 stores the settings, with id 1 resets.
            for (Device device : this.stateInput.getDevices()) {
                // Non-switch devices are skipped, and so are switches with any id other than 0 or
                // 1, which fall through every branch.
                if (device.getType() != DeviceType.SWITCH) {

                } else if (device.getId() == 0) {
                    this.delegateCode = 0;
                    this.command.store();
                    return true;
                } else if (device.getId() == 1) {
                    this.delegateCode = 0;
                    this.command.reset();
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private void completeIfReady() {
        if (!dispatchPending()) {
            result.setStatus(OperationResponse.OperationStatus.SUCCESS);
            listener.onSuccess();
        }
    }

    /**
     * Returns the live response, whose status is set only on success.
     */
    public OperationResponse getResult() {
        return result;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages reach the handler only once the command has been sent.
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
        // The reset is confirmed through onReset; result 1 means success.
        if (result == 1) {
            completeIfReady();
        } else {
            onError(reason);
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onSettingRead(int result, int reason, SettingCharacteristic characteristic) {

    }

    /**
     * Passes the reason on unchanged; the result's status stays unset.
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

    }

    @Override
    public void onSettingWritten(int result, int reason) {

    }

    @Override
    public void onStored(int result, int reason) {
        // The store is confirmed here; result 1 means success, anything else goes to
        // onError.
        if (result == 1) {
            completeIfReady();
        } else {
            onError(reason);
        }
    }

    @Override
    protected String getTag() {
        return "SetBleDeviceStateTask";
    }
}
