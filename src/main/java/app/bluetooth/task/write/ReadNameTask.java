/*
 * Reads the name characteristic of the settings service under code 5842009. getNameData exposes
 * the result so PasswordManager can report the name string.
 */
package app.bluetooth.task.write;

import device.settings.services.NameCharacteristic;
import device.settings.services.SettingsService;
import app.bluetooth.task.core.CharacteristicReadTask;

class ReadNameTask extends CharacteristicReadTask {
    ReadNameTask() {
        super(SettingsService.uuid, NameCharacteristic.uuid,5842009);
    }

    @Override
    protected String getTag() {
        return "ReadNameTask";
    }
    
    public NameCharacteristic getNameData() {
    	return (NameCharacteristic) characteristic;
	}
}
