/*
 * Raw-byte characteristic 9f08 registered with the settings service; onValueChanged is empty, so a
 * new value is not parsed here.
 */
package device.settings.services;

import ble.gatt.core.BaseCharacteristic;
import java.util.UUID;

public class EngineerModeCharacteristic extends BaseCharacteristic {

    public static final UUID uuid = UUID.fromString("00009f08-a37d-e411-bedb-50ed7800a5a5");
    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    protected void onValueChanged() {

    }
}
