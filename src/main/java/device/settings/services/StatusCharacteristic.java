/*
 * Integer status characteristic whose bits 0x10, 0x20, 0x40 and 0x80 the password tasks test;
 * initFlags prepares the one-byte value 0x80 for writing.
 */
package device.settings.services;

import ble.gatt.core.IntCharacteristic;
import java.util.UUID;

public class StatusCharacteristic extends IntCharacteristic {
    public static final UUID uuid = UUID.fromString("00009f01-a37d-e411-bedb-50ed7800a5a5");

    @Override
    public UUID getUuid() {
        return uuid;
    }

    public boolean isFlag80() {
        // Example: an intValue of 0xA0 makes isFlag80 and isFlag20 true and isFlag40 and isFlag10
        // false.
        return (intValue & 0x80) > 0;
    }

    public boolean isFlag20() {
        return (intValue & 0x20) > 0;
    }

    public boolean isFlag40() {
        return (intValue & 0x40) > 0;
    }

    public boolean isFlag10() {
        return (intValue & 0x10) > 0;
    }

    public void initFlags() {
        this.value = new byte[]{(byte) 0x80};
    }
}
