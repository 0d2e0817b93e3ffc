/*
 * Wraps the controller's setting characteristic, whose value is a run of 16-bit settings stored
 * two bytes each. Callers name a setting by a logical index from 0 to 36 and pass the firmware
 * version. mapIndex turns that index into the slot actually present in the value: firmware below
 * 1.6 has no slots for indexes 11 to 14 and shifts later ones down by four, while newer firmware
 * maps one to one. Each getter then reads the bytes at slot times two. mapIndexReverse goes from a
 * slot back to a logical index.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic;

import ble.gatt.core.BaseCharacteristic;
import app.util.AppLog;
import app.util.BytesUtil;

import java.util.UUID;

public class SettingCharacteristic extends BaseCharacteristic {

    public static final UUID settingUuid =
            UUID.fromString("0F557B02-A37D-E411-BEDB-50ED7800A5A5");

    @Override
    public UUID getUuid() {
        return settingUuid;
    }

    @Override
    protected void onValueChanged() {
        // Only null is caught. A value too short for the requested slot makes a getter throw
        // ArrayIndexOutOfBoundsException instead.
        if (value == null) {
            AppLog.error("SettingCharacteristic", "invalid mValue:" + BytesUtil.toHexString(value));
        }
    }

    /////////////////////////////////////////////////////
    // Utility
    /////////////////////////////////////////////////////
    public static int mapIndex(int index, float firmwareVer) {

        // Returns the slot for a logical index, or -1 when the firmware has no slot for it.
        // Callers must check for -1 before using the result as an offset.
        int g;
        // The float is widened to double for this test. 1.6f becomes about 1.60000002, which is
        // not below 1.6, so version 1.6f takes the one-to-one branch, while 1.5f takes the gap
        // branch.
        if (firmwareVer < 1.6) {
            // There is gap in the setting items
            g = GapMapping.mapDown(index);
        } else {
            // All items are continuous in this new version
            g = IdentityMapping.map(index);
        }

        return g;

    }

    /**
     * Undoes mapIndex. For indexes outside 11 to 14 on old firmware, mapIndexReverse(mapIndex(i,
     * v), v) gives back i. For example, with v = 1.5, index 20 maps to slot 16 and slot 16 maps
     * back to 20.
     */
    public static int mapIndexReverse(int index, float firmwareVer) {

        int g;
        if (firmwareVer < 1.6) {
            // There is gap in the setting items
            g = GapMapping.mapUp(index);
        } else {
            // All items are continuous in this new version
            g = IdentityMapping.unmap(index);
        }

        return g;
    }

    /////////////////////////////////////////////////////
    // Dealing with firmware version changes
    /////////////////////////////////////////////////////
    private static class GapMapping {
        /**
         * Indexes up to 10, including negative ones, keep their position. For example, 7 stays 7,
         * 12 gives -1 and 15 gives 11.
         */
        public static int mapDown(int index){
            int g = 0;
            if (index <= 10) {
                g = index;
            } else if (index <= 14) {
                // These four logical settings have no slot in the old layout.
                g = -1;
            } else {
                // Closes the four-slot gap. For example, index 36 gives slot 32, which is read
                // from bytes 64 and 65.
                g = index - 4;
            }
            return g;
        }

        /**
         * Never returns 11 to 14, since every slot above 10 is pushed past the gap. For example,
         * slot 11 gives 15 and slot 10 stays 10.
         */
        public static int mapUp(int index){
            int g = 0;
            if (index <= 10) {
                g = index;
            } else {
                g = index + 4;
            }
            return g;
        }
    }

    private static class IdentityMapping {
        /**
         * Newer firmware stores every index at its own slot, so both directions return the
         * argument unchanged.
         */
        public static int map(int i){return i;}

        public static int unmap(int i) {return i;}
    }

    /////////////////////////////////////////////////////
    // Getters
    /////////////////////////////////////////////////////
        public int getValue11(float firmwareVer) {
        // On firmware below 1.6 this returns -1 without touching the value. From 1.6 on it reads
        // bytes 22 and 23.
        int offset = mapIndex(11, firmwareVer);
        if (offset < 0) return -1;
        // Each slot is two bytes, so slot n starts at byte 2n.
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue0(float firmwareVer) {
        // Indexes 0 to 10 map to themselves in both layouts, so these getters need no -1 check.
        int offset = mapIndex(0, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
     }

    public int getValue10(float firmwareVer) {
        int offset = mapIndex(10, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue2(float firmwareVer) {
        int offset = mapIndex(2, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }
    public int getValue1(float firmwareVer) {
        int offset = mapIndex(1, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue3(float firmwareVer) {
        int offset = mapIndex(3, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue4(float firmwareVer) {
        int offset = mapIndex(4, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue5(float firmwareVer) {
        int offset = mapIndex(5, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue6(float firmwareVer) {
        int offset = mapIndex(6, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue7(float firmwareVer) {
        int offset = mapIndex(7, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue8(float firmwareVer) {
        int offset = mapIndex(8, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue9(float firmwareVer) {
        int offset = mapIndex(9, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue12(float firmwareVer) {
        int offset = mapIndex(12, firmwareVer);
        // Same guard as in getValue11, since index 12 also falls in the old gap.
        if (offset < 0) return -1;
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue13(float firmwareVer) {
        int offset = mapIndex(13, firmwareVer);
        // Same guard for index 13, which is also in the gap.
        if (offset < 0) return -1;
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue14(float firmwareVer) {
        int offset = mapIndex(14, firmwareVer);
        // Same guard for index 14, the last index in the gap.
        if (offset < 0) return -1;
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue15(float firmwareVer) {
        // On old firmware this reads slot 11 (bytes 22 and 23), the same bytes getValue11 reads on
        // newer firmware.
        int offset = mapIndex(15, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue16(float firmwareVer) {
        int offset = mapIndex(16, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue17(float firmwareVer) {
        int offset = mapIndex(17, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue18(float firmwareVer) {
        int offset = mapIndex(18, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue19(float firmwareVer) {
        int offset = mapIndex(19, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue20(float firmwareVer) {
        int offset = mapIndex(20, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue21(float firmwareVer) {
        int offset = mapIndex(21, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue22(float firmwareVer) {
        int offset = mapIndex(22, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue23(float firmwareVer) {
        int offset = mapIndex(23, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue24(float firmwareVer) {
        int offset = mapIndex(24, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue25(float firmwareVer) {
        int offset = mapIndex(25, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue26(float firmwareVer) {
        int offset = mapIndex(26, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue27(float firmwareVer) {
        int offset = mapIndex(27, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue28(float firmwareVer) {
        int offset = mapIndex(28, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue29(float firmwareVer) {
        int offset = mapIndex(29, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue30(float firmwareVer) {
        int offset = mapIndex(30, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue31(float firmwareVer) {
        int offset = mapIndex(31, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue32(float firmwareVer) {
        int offset = mapIndex(32, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue33(float firmwareVer) {
        int offset = mapIndex(33, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue34(float firmwareVer) {
        int offset = mapIndex(34, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue35(float firmwareVer) {
        int offset = mapIndex(35, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

    public int getValue36(float firmwareVer) {
        // Sets the minimum value length. This is the highest index: it reads bytes 64 and 65 on
        // old firmware and bytes 72 and 73 on newer firmware, so the value needs at least 66 or 74
        // bytes.
        int offset = mapIndex(36, firmwareVer);
        return BytesUtil.toInt(value[offset * 2], value[offset * 2 + 1]);
    }

}
