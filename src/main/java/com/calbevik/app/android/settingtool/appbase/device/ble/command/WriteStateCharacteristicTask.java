/*
 * Builds the write operation for the state characteristic of the controller service and fills it
 * with exactly one of three payloads: a store command, a reset command or three refresh periods.
 * createOperation looks the characteristic up through the host registry on every call rather than
 * keeping it.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import ble.gatt.core.Characteristic;
import app.bluetooth.task.core.CharacteristicWriteTask;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.StateCharacteristic;

public class WriteStateCharacteristicTask extends CharacteristicWriteTask {
    private final Boolean store;
    private final Boolean reset;
    private final Integer period1;
    private final Integer period2;
    private final Integer period3;

    /**
     * Package-private, so only classes in this package can construct the task; the period values
     * may be left null when store or reset is given, because they are then never read.
     */
    WriteStateCharacteristicTask(Boolean store, Boolean reset, Integer period1, Integer period2, Integer period3) {
        this.store = store;
        this.reset = reset;
        this.period1 = period1;
        this.period2 = period2;
        this.period3 = period3;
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
                ControllerService.serviceUuid).createCharacteristic(StateCharacteristic.stateUuid);
        // Only presence is checked, not the Boolean value: a non-null store wins even when false,
        // and reset is consulted only when store is null.
        if (store != null) {
            stateCharacteristic.setStoreCommand();
        } else if (reset != null) {
            stateCharacteristic.setResetCommand();
        } else {
            stateCharacteristic.setRefreshPeriods(period1, period2, period3);
        }
        return stateCharacteristic;
    }
}
