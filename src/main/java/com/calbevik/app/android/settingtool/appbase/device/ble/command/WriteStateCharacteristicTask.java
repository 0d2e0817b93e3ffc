package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import ble.gatt.core.Characteristic;
import app.bluetooth.task.core.CharacteristicWriteTask;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.CharacteristicRegistry;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.StateCharacteristic;

/**
 * Builds the state characteristic written to the device; the constructor is package-private, so
 * instances come from within the command package.
 */
public class WriteStateCharacteristicTask extends CharacteristicWriteTask {
    private final Boolean store;
    private final Boolean reset;
    private final Integer modeValue;
    private final Integer levelValue;
    private final Integer timeValue;

    WriteStateCharacteristicTask(Boolean store, Boolean reset, Integer modeValue, Integer levelValue, Integer timeValue) {
        this.store = store;
        this.reset = reset;
        this.modeValue = modeValue;
        this.levelValue = levelValue;
        this.timeValue = timeValue;
    }

    @Override
    protected int getTaskId() {
        return 5702004;
    }

    @Override
    protected String getTag() {
        return "WriteStateCharacteristicTask";
    }

    @Override
    protected Characteristic createOperation() {
        StateCharacteristic stateCharacteristic = (StateCharacteristic) ((BleDeviceRegistry) host).getBleCore().getService(
                CharacteristicRegistry.serviceUuid).createCharacteristic(StateCharacteristic.stateUuid);
        // Only presence is checked, not the Boolean value: a non-null store wins even when false,
        // and reset is consulted only when store is null.
        if (store != null) {
            stateCharacteristic.setStoreCommand();
        } else if (reset != null) {
            stateCharacteristic.setResetCommand();
        } else {
            // Reached only when both flags are null; the three Integers are passed as given, nulls
            // included.
            stateCharacteristic.setValues(modeValue, levelValue, timeValue);
        }
        return stateCharacteristic;
    }
}
