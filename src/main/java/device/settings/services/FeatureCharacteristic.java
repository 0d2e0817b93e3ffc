/*
 * Boolean characteristic 9f02 of the settings service, registered so that a read of that UUID
 * yields this type.
 */
package device.settings.services;

import ble.gatt.core.BooleanCharacteristic;
import java.util.UUID;

public class FeatureCharacteristic extends BooleanCharacteristic {
    public static final UUID uuid = UUID.fromString("00009f02-a37d-e411-bedb-50ed7800a5a5");

    @Override
    public UUID getUuid() {
        return uuid;
    }
}
