package app.bluetooth.task.write;

import device.settings.services.PasswordFeatureService;
import device.settings.services.SettingsService;
import app.bluetooth.task.core.CharacteristicReadTask;

/**
 * Reads the 9f04 boolean; the name is kept, though the UUID is PasswordFeatureService.
 */
class ReadAdminPasswordTask extends CharacteristicReadTask {
    ReadAdminPasswordTask() {
        super(SettingsService.uuid, PasswordFeatureService.uuid,5842011);
    }

    @Override
    protected String getTag() {
        return "ReadAdminPasswordTask";
    }
    
    public PasswordFeatureService getAdminPasswordData() {
    	// Valid only after a successful read; before that the characteristic may be unset.
    	return (PasswordFeatureService) characteristic;
	}
}
