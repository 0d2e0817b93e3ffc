/*
 * Decodes the raw bytes as an unsigned little-endian integer into intValue.
 */
package ble.gatt.core;

public abstract class IntCharacteristic extends BaseCharacteristic {
    protected int intValue;

    @Override
    protected void onValueChanged() {
        // A null value keeps the previous intValue.
        if (value != null) {
            int intValue = 0;
            // little-endian: byte i contributes bits 8*i and up
            for (int i = 0; i < value.length; i++) {
                // Example: {0x34, 0x12} gives 0x34 + (0x12 << 8) = 0x1234 = 4660.
                intValue = intValue + ((value[i] &0xff) << (8 * i));
            }
            this.intValue = intValue;
        }
    }
}
