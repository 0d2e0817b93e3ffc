package app.bluetooth.task.write;

import device.settings.services.PasswordFeatureCharacteristic;
import device.settings.services.SettingsService;
import app.bluetooth.task.core.CharacteristicReadTask;

/**
 * Reads the 9f04 boolean; the name is kept, though the UUID is PasswordFeatureCharacteristic.
 */
class ReadAdminPasswordTask extends CharacteristicReadTask {
    ReadAdminPasswordTask() {
        super(SettingsService.uuid, PasswordFeatureCharacteristic.uuid,5842011);
    }

    @Override
    protected String getTag() {
        return "ReadAdminPasswordTask";
    }
    
    public PasswordFeatureCharacteristic getAdminPasswordData() {
    	// Valid only after a successful read; before that the characteristic may be unset.
    	return (PasswordFeatureCharacteristic) characteristic;
	}
}
