/*
 * Reads the boolean AccessCharacteristic, not SuperPasswordCharacteristic, under code 5842012.
 * CheckPasswordTask takes its boolean value as the engineer-mode state.
 */
package app.bluetooth.task.write;

import device.settings.services.AccessCharacteristic;
import device.settings.services.SettingsService;
import app.bluetooth.task.core.CharacteristicReadTask;

class ReadSuperPasswordTask extends CharacteristicReadTask {
    ReadSuperPasswordTask() {
        super(SettingsService.uuid, AccessCharacteristic.uuid,5842012);
    }
    @Override
    protected String getTag() {
        return "ReadSuperPasswordTask";
    }
    
    public AccessCharacteristic getSuperPasswordData() {
        return (AccessCharacteristic) characteristic;
    }
}
