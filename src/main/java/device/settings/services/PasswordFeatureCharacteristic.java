/*
 * Boolean characteristic 9f04; CheckPasswordTask reads its value as whether the old password is
 * valid.
 */
package device.settings.services;

import ble.gatt.core.BooleanCharacteristic;
import java.util.UUID;

public class PasswordFeatureCharacteristic extends BooleanCharacteristic {
    public static final UUID uuid = UUID.fromString("00009f04-a37d-e411-bedb-50ed7800a5a5");

    @Override
    public UUID getUuid() {
        return uuid;
    }
}
