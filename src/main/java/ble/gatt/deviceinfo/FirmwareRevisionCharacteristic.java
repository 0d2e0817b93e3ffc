/*
 * String characteristic for the standard Firmware Revision UUID 0x2A26. It exposes the text that
 * StringCharacteristic decoded.
 */
package ble.gatt.deviceinfo;

import ble.gatt.core.StringCharacteristic;

import java.util.UUID;

public class FirmwareRevisionCharacteristic extends StringCharacteristic {
    public static final UUID FIRMWARE_REVISION_UUID =
            UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

    @Override
    public UUID getUuid() {
        return FIRMWARE_REVISION_UUID;
    }

    /**
     * Null until a non-null value has been set.
     */
    public String getStringValue() {
        return stringValue;
    }
}
