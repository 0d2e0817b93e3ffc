/*
 * Writes a caller-supplied identify payload to the identify characteristic of the OAD service,
 * following the same write flow as WriteOadBlockTask but without an accessor for reading the
 * payload back.
 */
package app.oad.firmware.task;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import app.bluetooth.task.core.CharacteristicWriteTask;
import app.oad.firmware.IdentifyCharacteristic;
import app.oad.firmware.OadService;
import ble.gatt.core.Characteristic;

public class WriteOadIdentifyTask extends CharacteristicWriteTask {

    /**
     * Payload written as is; the constructor and setter store the reference without copying it.
     */
    private byte[] identifyData;

    WriteOadIdentifyTask(byte[] identifyData) {
        setIdentifyData(identifyData);
    }

    @Override
    protected int getTaskId() {
        return 5703001;
    }

    public void setIdentifyData(byte[] identifyData) {
        this.identifyData = identifyData;
    }

    @Override
    protected String getTag() {
        return WriteOadIdentifyTask.class.getSimpleName();
    }

    @Override
    protected Characteristic createOperation() {
        // Resolves the identify characteristic from the OAD service on each call and sets the
        // payload as its value before the write.
        IdentifyCharacteristic characteristic = (IdentifyCharacteristic) ((BleDeviceRegistry) host).getBleCore().getService(OadService.SERVICE_UUID).createCharacteristic(IdentifyCharacteristic.IDENTIFY_UUID);
        characteristic.setValue(identifyData);
        return characteristic;
    }
}
