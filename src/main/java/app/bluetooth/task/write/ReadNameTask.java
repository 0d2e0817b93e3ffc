package app.bluetooth.task.write;

import device.settings.services.NameService;
import device.settings.services.SettingsService;
import app.bluetooth.task.core.CharacteristicReadTask;

/**
 * Reads the device name from 9f06; error id 5842009.
 */
class ReadNameTask extends CharacteristicReadTask {
    ReadNameTask() {
        super(SettingsService.uuid, NameService.uuid,5842009);
    }

    @Override
    protected String getTag() {
        return "ReadNameTask";
    }
    
    public NameService getNameData() {
    	return (NameService) characteristic;
	}
}
