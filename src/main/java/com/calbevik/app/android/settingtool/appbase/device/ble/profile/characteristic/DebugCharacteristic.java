/*
 * Wraps the controller's debug characteristic as a byte array of 16-bit words, each named by its
 * even byte offset. Seven getters read a received value across bytes 0 to 13. encodeValues builds
 * a 10-byte value that fills words 0 to 8 for sending. On a change only a null value is flagged;
 * the length is never checked.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic;

import ble.gatt.core.BaseCharacteristic;
import app.util.AppLog;
import app.util.BytesUtil;

import java.util.UUID;

public class DebugCharacteristic extends BaseCharacteristic {

    public static final UUID debugUuid =
            UUID.fromString("0F557B04-A37D-E411-BEDB-50ED7800A5A5");

    @Override
    public UUID getUuid() {
        return debugUuid;
    }

    @Override
    protected void onValueChanged() {
        // A null value is logged but kept, so any getter called afterward throws
        // NullPointerException.
        if (value == null) {
            AppLog.error("DebugCharacteristic", "invalid mValue:" + BytesUtil.toHexString(value));
        }
    }

    public int getWord6() {
        return BytesUtil.toInt(value[6], value[7]);
    }

    public int getWord8() {
        return BytesUtil.toInt(value[8], value[9]);
    }

    public int getWord2() {
        return BytesUtil.toInt(value[2], value[3]);
    }

    public int getWord12() {
        // Reads bytes 12 and 13, so the value must be at least 14 bytes long. A value built by
        // encodeValues is 10 bytes, which is long enough only for words 0 to 8.
        return BytesUtil.toInt(value[12], value[13]);
    }

    public int getWord0() {
        return BytesUtil.toInt(value[0], value[1]);
    }

    public int getWord10() {
        return BytesUtil.toInt(value[10], value[11]);
    }

    public int getWord4() {
        return BytesUtil.toInt(value[4], value[5]);
    }

    /**
     * Writes five words high byte first, each named by its byte offset like the getters; the
     * arguments come in the order 0, 6, 4, 2, 8.
     */
    public void encodeValues(int word0, int word6, int word4, int word2, int word8) {
        // Replaces any received value; for example, word2 = 0x0102 ends up in bytes 2 and 3 as
        // 0x01, 0x02.
        value = new byte[10];
        // Bytes are filled in offset order, not argument order, so word6 lands in bytes 6 and 7
        // even though it is the second argument.
        value[0] = BytesUtil.highByteOfInt(word0);
        value[1] = BytesUtil.lowByteOfInt(word0);
        value[2] = BytesUtil.highByteOfInt(word2);
        value[3] = BytesUtil.lowByteOfInt(word2);
        value[4] = BytesUtil.highByteOfInt(word4);
        value[5] = BytesUtil.lowByteOfInt(word4);
        value[6] = BytesUtil.highByteOfInt(word6);
        value[7] = BytesUtil.lowByteOfInt(word6);
        value[8] = BytesUtil.highByteOfInt(word8);
        value[9] = BytesUtil.lowByteOfInt(word8);
    }

}
