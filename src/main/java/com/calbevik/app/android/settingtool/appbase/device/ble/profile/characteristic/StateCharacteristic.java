/*
 * Wraps the controller's state characteristic. Ten getters read 16-bit words at even offsets 0 to
 * 18 of a received value. The words at offsets 0, 14, 16 and 18 go through BytesUtil.toUnsignedInt
 * and the rest through toInt. Three setters replace the value with a short command to write back.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic;

import ble.gatt.core.BaseCharacteristic;
import app.util.AppLog;
import app.util.BytesUtil;

import java.util.UUID;

public class StateCharacteristic extends BaseCharacteristic {

    public static final UUID stateUuid =
            UUID.fromString("0F557B01-A37D-E411-BEDB-50ED7800A5A5");

    @Override
    public UUID getUuid() {
        return stateUuid;
    }

    @Override
    protected void onValueChanged() {
        // Only null is caught. getWord18 reads bytes 18 and 19, so the getters together need at
        // least 20 bytes.
        if (value == null) {
            AppLog.error("StateCharacteristic", "invalid mValue:" + BytesUtil.toHexString(value));
        }
    }

    public int getWord2() {
        return BytesUtil.toInt(value[2], value[3]);
    }

    public int getWord4() {
        return BytesUtil.toInt(value[4], value[5]);
    }

    public int getWord14() {
        return BytesUtil.toUnsignedInt(value[14], value[15]);
    }

    public int getWord16() {
        return BytesUtil.toUnsignedInt(value[16], value[17]);
    }

    public int getWord18() {
        return BytesUtil.toUnsignedInt(value[18], value[19]);
    }

    public int getWord10() {
        return BytesUtil.toInt(value[10], value[11]);
    }

    public int getWord12() {
        return BytesUtil.toInt(value[12], value[13]);
    }

    public int getWord6() {
        return BytesUtil.toInt(value[6], value[7]);
    }

    public int getWord8() {
        return BytesUtil.toInt(value[8], value[9]);
    }

    public int getWord0() {
        return BytesUtil.toUnsignedInt(value[0], value[1]);
    }

    /**
     * Each argument keeps only its low 8 bits, and byte 0 is always 0. For example, period1 = 300
     * is stored as 44.
     */
    public void setRefreshPeriods(int period1, int period2, int period3) {
        // Replaces any received value with 4 bytes, so reading a word past offset 2 afterward
        // throws ArrayIndexOutOfBoundsException.
        value = new byte[4];
        value[0] = 0;
        value[1] = (byte) period1;
        value[2] = (byte) period2;
        value[3] = (byte) period3;
    }

    public void setResetCommand() {
        // Reset is the single byte 2. It replaces any received value, so most word getters called
        // afterward throw on the one-byte array.
        value = new byte[1];
        value[0] = 2;
    }

    public void setStoreCommand() {
        // Store is the single byte 1, and it replaces the value in the same way as the reset
        // command.
        value = new byte[1];
        value[0] = 1;
    }
}
