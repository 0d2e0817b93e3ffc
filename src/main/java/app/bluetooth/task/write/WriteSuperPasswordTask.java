/*
 * Builds the write to the AccessCharacteristic of the settings service, using the mode and
 * password given to the constructor. VERIFY stores the password with setStringWithFlag0 and CREATE
 * with setStringWithFlag2. getTaskId returns 5842014.
 */
package app.bluetooth.task.write;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import ble.gatt.core.BooleanCharacteristic;
import ble.gatt.core.Characteristic;
import device.settings.services.AccessCharacteristic;
import device.settings.services.SettingsService;

class WriteSuperPasswordTask extends PasswordTaskBase {

    WriteSuperPasswordTask(Mode mode, String password) {
        super(mode, password);
    }

    @Override
    protected int getTaskId() {
        return 5842014;
    }

    @Override
    protected String getTag() {
        return "WriteSuperPasswordTask";
    }

    @Override
    protected Characteristic createOperation() {
        // The model is created through the settings service in the host's BLE core and cast to
        // AccessCharacteristic; it is held as BooleanCharacteristic, which supplies the flag
        // setters.
        BooleanCharacteristic passwordCharacteristic = (AccessCharacteristic) ((BleDeviceRegistry) host).getBleCore().getService(SettingsService.uuid).createCharacteristic(AccessCharacteristic.uuid);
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
