/*
 * Decodes a one-byte value as a boolean and builds byte arrays that put a flag byte in front of a
 * string's bytes.
 */
package ble.gatt.core;

public abstract class BooleanCharacteristic extends StringCharacteristic {
    protected boolean booleanValue;

    @Override
    protected void onValueChanged() {
        // Only a value of exactly one byte is decoded, and any nonzero byte gives true. Other
        // lengths leave booleanValue as it was, and stringValue is never set because the parent
        // hook is not called.
        if (value != null && value.length == 1) {
            this.booleanValue = value[0] != 0;
        }
    }

    public boolean isBooleanValue() {
        return booleanValue;
    }

    /**
     * Writes value directly rather than through setValue, so onValueChanged does not run. For "ab"
     * the result is {2, 'a', 'b'}, with the text encoded in the platform default charset.
     */
    public void setStringWithFlag2(String stringValue) {
        byte[] temp = stringValue.getBytes();
        this.value = new byte[temp.length + 1];
        this.value[0] = 2;
        System.arraycopy(temp, 0, this.value, 1, temp.length);
    }

    public void setStringWithFlag0(String stringValue) {
        byte[] temp = stringValue.getBytes();
        this.value = new byte[temp.length + 1];
        this.value[0] = 0;
        System.arraycopy(temp, 0, this.value, 1, temp.length);
    }
}
