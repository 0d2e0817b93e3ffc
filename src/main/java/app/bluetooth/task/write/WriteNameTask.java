/*
 * Writes the device name to the NameCharacteristic of the settings service, through
 * CharacteristicWriteTask. The name is read in createOperation when execute runs, so setName
 * affects only writes that have not yet started. After success, getResult gives the resolved
 * model.
 */
package app.bluetooth.task.write;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import app.bluetooth.task.core.CharacteristicWriteTask;
import ble.gatt.core.Characteristic;
import device.settings.services.NameCharacteristic;
import device.settings.services.SettingsService;

class WriteNameTask extends CharacteristicWriteTask {
    private String name;

    WriteNameTask(String name) {
        this.setName(name);
    }

    @Override
    protected int getTaskId() {
        // CharacteristicWriteTask reports this id as the error code when the write fails.
        return 5842018;
    }

    public NameCharacteristic getResult() {
        // Null until a successful write result has been resolved.
        return (NameCharacteristic) characteristic;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected String getTag() {
        return "WriteNameTask";
    }

    @Override
    protected Characteristic createOperation() {
        // A new model is created on each execute from the settings service in the host's BLE core.
        NameCharacteristic nameCharacteristic = (NameCharacteristic) ((BleDeviceRegistry) host).getBleCore().getService(SettingsService.uuid).createCharacteristic(NameCharacteristic.uuid);
        nameCharacteristic.setName(name);
        return nameCharacteristic;
    }
}
