/*
 * Integer characteristic 9f09 registered with the settings service.
 */
package device.settings.services;

import ble.gatt.core.IntCharacteristic;
import java.util.UUID;

public class SuperPasswordCharacteristic extends IntCharacteristic {

    public static final UUID uuid = UUID.fromString("00009f09-a37d-e411-bedb-50ed7800a5a5");

    @Override
    public UUID getUuid() {
        return uuid;
    }
}
