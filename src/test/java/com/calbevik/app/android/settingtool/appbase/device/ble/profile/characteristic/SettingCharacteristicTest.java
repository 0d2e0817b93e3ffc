/*
 * Tests how SettingCharacteristic maps setting numbers to value slots, and its getValue0 to
 * getValue36 methods, which are reached by name through reflection. withSlots fills a value in
 * which each slot's content reveals its slot number, so every read shows which slot it came from.
 * The firmware version, passed as a float, selects the layout.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.util.AppLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Setting n lives in slot n from firmware 1.6 (37 slots); below 1.6 settings 11..14 do not exist
 * and settings 15..36 sit four slots earlier (33 slots).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingCharacteristicTest {

    @Before
    public void setUp() {
        AppLog.init("test", "1", true);
    }

    @Test
    public void belowOneSixSkipsSettingsElevenToFourteen() throws Exception {
        SettingCharacteristic setting = withSlots(33);
        for (int n = 0; n <= 36; n++) {
            // Expected slots: settings 0 to 10 unchanged, 11 to 14 none (-1), 15 to 36 four lower;
            // for example, setting 20 is in slot 16.
            int slot = n <= 10 ? n : (n <= 14 ? -1 : n - 4);
            assertEquals("mapIndex " + n, slot, SettingCharacteristic.mapIndex(n, 1.5f));
            // A setting with no slot reads as -1, any other as 1000 plus its slot; for example,
            // getValue20 gives 1016.
            assertEquals("getValue" + n, slot < 0 ? -1 : 1000 + slot, valueOf(setting, n, 1.5f));
        }
        for (int slot = 0; slot < 33; slot++) {
            // The reverse mapping: slot 11 is setting 15 and slot 32 is setting 36.
            assertEquals("mapIndexReverse " + slot, slot <= 10 ? slot : slot + 4,
                    SettingCharacteristic.mapIndexReverse(slot, 1.5f));
        }
    }

    @Test
    public void fromOneSixEverySettingHasItsOwnSlot() throws Exception {
        SettingCharacteristic setting = withSlots(37);
        for (int n = 0; n <= 36; n++) {
            assertEquals("mapIndex " + n, n, SettingCharacteristic.mapIndex(n, 1.6f));
            assertEquals("mapIndexReverse " + n, n, SettingCharacteristic.mapIndexReverse(n, 1.6f));
            assertEquals("getValue" + n, 1000 + n, valueOf(setting, n, 1.6f));
        }
    }

    /** Slot s holds 1000 + s, big-endian. */
    private static SettingCharacteristic withSlots(int count) {
        // Two bytes per slot, high byte first: slot 0 holds 1000 = 0x03E8 as 0x03, 0xE8.
        byte[] value = new byte[count * 2];
        for (int s = 0; s < count; s++) {
            value[2 * s] = (byte) ((1000 + s) >> 8);
            value[2 * s + 1] = (byte) (1000 + s);
        }
        SettingCharacteristic setting = new SettingCharacteristic();
        setting.setValue(value);
        return setting;
    }

    private static int valueOf(SettingCharacteristic setting, int n, float fw) throws Exception {
        // The getValue methods are public, so getMethod finds them; each takes the firmware
        // version as a float, and the Integer result is unboxed.
        return (Integer) SettingCharacteristic.class.getMethod("getValue" + n, float.class).invoke(setting, fw);
    }
}
