/*
 * Boolean characteristic 9f05 of the settings service; CheckPasswordTask reads it through
 * ReadSuperPasswordTask as the engineer-mode state.
 */
package device.settings.services;

import ble.gatt.core.BooleanCharacteristic;
import java.util.UUID;

public class AccessCharacteristic extends BooleanCharacteristic {

    public static final UUID uuid = UUID.fromString("00009f05-a37d-e411-bedb-50ed7800a5a5");

    @Override
    public UUID getUuid() {
        return uuid;
    }
}
