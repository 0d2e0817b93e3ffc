/*
 * Builds the write to the PasswordFeatureCharacteristic of the settings service, using the mode
 * and password given to the constructor. VERIFY stores the password with setStringWithFlag0 and
 * CREATE with setStringWithFlag2. getTaskId returns 5842013.
 */
package app.bluetooth.task.write;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import ble.gatt.core.BooleanCharacteristic;
import ble.gatt.core.Characteristic;
import device.settings.services.PasswordFeatureCharacteristic;
import device.settings.services.SettingsService;

class WriteAdminPasswordTask extends PasswordTaskBase {

    WriteAdminPasswordTask(Mode mode, String password) {
        super(mode, password);
    }

    @Override
    protected int getTaskId() {
        return 5842013;
    }

    @Override
    protected String getTag() {
        return "WriteAdminPasswordTask";
    }

    @Override
    protected Characteristic createOperation() {
        // The model is created through the settings service in the host's BLE core and cast to
        // PasswordFeatureCharacteristic; it is held as BooleanCharacteristic, which supplies the
        // flag setters.
        BooleanCharacteristic passwordCharacteristic = (PasswordFeatureCharacteristic) ((BleDeviceRegistry) host).getBleCore().getService(SettingsService.uuid).createCharacteristic(PasswordFeatureCharacteristic.uuid);
        // A Mode other than VERIFY or CREATE returns the characteristic with no password set.
        switch (mode) {
            case VERIFY:
                passwordCharacteristic.setStringWithFlag0(password);
                break;
            case CREATE:
                passwordCharacteristic.setStringWithFlag2(password);
                break;
        }
        return passwordCharacteristic;
    }
}
