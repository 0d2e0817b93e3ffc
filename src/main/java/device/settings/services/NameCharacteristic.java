/*
 * Readable and writable name characteristic: getName returns the parsed string value, and setName
 * replaces the raw bytes to be written.
 */
package device.settings.services;

import ble.gatt.core.StringCharacteristic;
import java.util.UUID;

/**
 * 名称(可读可写)
 */
public class NameCharacteristic extends StringCharacteristic {
    public static final UUID uuid = UUID.fromString("00009f06-a37d-e411-bedb-50ed7800a5a5");


    @Override
    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return stringValue;
    }

    public void setName(String name) {
        this.value = name.getBytes();
    }
}
