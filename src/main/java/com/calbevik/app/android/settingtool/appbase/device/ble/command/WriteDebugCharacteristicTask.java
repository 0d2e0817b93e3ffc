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

    private final int debugArg1;
    private final int debugArg2;
    private final int debugArg3;
    private final int debugArg4;
    private final int debugArg5;

    public WriteDebugCharacteristicTask(int debugArg1, int debugArg2, int debugArg3, int debugArg4, int debugArg5) {
        this.debugArg1 = debugArg1;
        this.debugArg2 = debugArg2;
        this.debugArg3 = debugArg3;
        this.debugArg4 = debugArg4;
        this.debugArg5 = debugArg5;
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
        // The characteristic comes from the connected device's profile; the service and
        // characteristic must be present there, or this call fails before anything is written.
        DebugCharacteristic debugCharacteristic =
                (DebugCharacteristic) ((BleDeviceManager.BleDeviceRegistry) host).getBleCore().getService(ControllerService.serviceUuid).createCharacteristic(DebugCharacteristic.debugUuid);
        // Encodes the values into the characteristic before it is returned, so the write sends
        // these five values.
        debugCharacteristic.encodeValues(debugArg1, debugArg2, debugArg3, debugArg4, debugArg5);
        return debugCharacteristic;
    }

}
