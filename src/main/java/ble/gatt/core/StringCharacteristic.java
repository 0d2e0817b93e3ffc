/*
 * Decodes the raw bytes into stringValue using the platform default charset. A null value keeps
 * the previous string.
 */
package ble.gatt.core;

public abstract class StringCharacteristic extends BaseCharacteristic {
    protected String stringValue;

    @Override
    protected void onValueChanged() {
        if (value != null) {
            this.stringValue = new String(value);
        }
    }
}
