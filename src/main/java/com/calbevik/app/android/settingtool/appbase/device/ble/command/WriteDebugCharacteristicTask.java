/*
 * Writes five integers to the debug characteristic of the controller service. The constructor
 * stores them, and createOperation looks up the characteristic through the host's BLE core,
 * encodes the values into it and returns it for the write.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import app.bluetooth.device.ble.BleDeviceManager;
import ble.gatt.core.BaseCharacteristic;
import app.bluetooth.task.core.CharacteristicWriteTask;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.DebugCharacteristic;

/**
 * Writes five integer arguments to the debug characteristic of the controller service.
 */
public class WriteDebugCharacteristicTask extends CharacteristicWriteTask {

    /**
     * The fields and constructor parameters follow the order word0, word6, word4, word2, word8.
     * createOperation passes them to encodeValues in that same order.
     */
    private final int word0;
    private final int word6;
    private final int word4;
    private final int word2;
    private final int word8;

    public WriteDebugCharacteristicTask(int word0, int word6, int word4, int word2, int word8) {
        this.word0 = word0;
        this.word6 = word6;
        this.word4 = word4;
        this.word2 = word2;
        this.word8 = word8;
    }

    @Override
    protected int getTaskId() {
        return 5702006;
    }

    @Override
    protected String getTag() {
        return "WriteDebugCharacteristicTask";
    }

    @Override
    protected BaseCharacteristic createOperation () {
        // The host must be a BleDeviceRegistry. The characteristic object returned for debugUuid
        // must be a DebugCharacteristic, or the cast throws ClassCastException.
        DebugCharacteristic debugCharacteristic =
                (DebugCharacteristic) ((BleDeviceManager.BleDeviceRegistry) host).getBleCore().getService(ControllerService.serviceUuid).createCharacteristic(DebugCharacteristic.debugUuid);
        // The values are encoded just before the characteristic is returned, so the write carries
        // the values from the constructor.
        debugCharacteristic.encodeValues(word0, word6, word4, word2, word8);
        return debugCharacteristic;
    }

}
