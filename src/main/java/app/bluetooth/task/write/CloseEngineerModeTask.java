package app.bluetooth.task.write;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import ble.gatt.core.Characteristic;
import device.settings.services.SettingsService;
import device.settings.services.StatusCharacteristic;
import app.bluetooth.task.core.CharacteristicWriteTask;

/**
 * Writes StatusCharacteristic with value 0x80 to the settings service; the task id 5842020 is the same
 * code the caller reports on failure.
 */
class CloseEngineerModeTask extends CharacteristicWriteTask {
    @Override
    protected int getTaskId() {
        return 5842020;
    }

    @Override
    protected String getTag() {
        return "CloseEngineerModeTask";
    }

    @Override
    protected Characteristic createOperation() {
        // A fresh characteristic object comes from the GATT service map, so the write carries only
        // the byte set by initFlags.
        StatusCharacteristic status = (StatusCharacteristic) (((BleDeviceRegistry)host).getBleCore()
                .getService(SettingsService.uuid)
                .createCharacteristic(StatusCharacteristic.uuid));
        status.initFlags();
        return status;
    }
}
