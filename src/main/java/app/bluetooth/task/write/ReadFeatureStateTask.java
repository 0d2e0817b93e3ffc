/*
 * Reads the status characteristic of the settings service, passing 5842006 to the base as its
 * code. getFeatureState returns the result cast to StatusCharacteristic for the flag checks.
 */
package app.bluetooth.task.write;

import device.settings.services.SettingsService;
import device.settings.services.StatusCharacteristic;
import app.bluetooth.task.core.CharacteristicReadTask;

class ReadFeatureStateTask extends CharacteristicReadTask {

    ReadFeatureStateTask() {
        super(SettingsService.uuid, StatusCharacteristic.uuid, 5842006);
    }

    @Override
    protected String getTag() {
        return "ReadFeatureStateTask";
    }

	public StatusCharacteristic getFeatureState() {
		return (StatusCharacteristic)characteristic;
	}
}
