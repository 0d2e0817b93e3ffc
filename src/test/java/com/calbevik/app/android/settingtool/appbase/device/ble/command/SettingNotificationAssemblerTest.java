/*
 * Tests the private assembler inside SettingHandler through reflection. setUp takes the assembler
 * field of a new SettingHandler and its assemble method, and feed wraps each fragment in a
 * CharacteristicRequest on the setting UUID. assemble returns null while the message is incomplete
 * or the fragment is rejected, and the whole message once it is complete. The assembler keeps its
 * partial message between calls, so each test's feeds run in order against the one instance setUp
 * created.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.util.AppLog;
import ble.gatt.core.CharacteristicRequest;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.SettingCharacteristic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The assembler SettingHandler feeds every setting notification to: fragments are
 * [total, offset, payload...], offsets rise contiguously from 0 and the message is handed on only
 * when total bytes have arrived.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingNotificationAssemblerTest {

    private Object assembler;
    private Method assemble;

    @Before
    public void setUp() throws Exception {
        AppLog.init("test", "1", true);
        Field field = SettingHandler.class.getDeclaredField("assembler");
        field.setAccessible(true);
        // A new SettingHandler for each test, so no partial message carries over from another
        // test.
        assembler = field.get(new SettingHandler());
        assemble = assembler.getClass().getDeclaredMethod("assemble", CharacteristicRequest.class);
        assemble.setAccessible(true);
    }

    @Test
    public void joinsContiguousFragments() throws Exception {
        // 150 bytes, so the totals and the later offsets are above 127 as unsigned bytes.
        byte[] message = new byte[150];
        for (int i = 0; i < message.length; i++) {
            // i * 7 cut to a byte gives the positions different values, so a misplaced fragment
            // shows up in the final comparison.
            message[i] = (byte) (i * 7);
        }
        byte[] assembled = null;
        // Fragments of 18 bytes at offsets 0, 18, …, 144, the last holding 6. The offset 144 and
        // the total 150 exceed 127, so they must be read as unsigned.
        for (int offset = 0; offset < message.length; offset += 18) {
            // Checked before each feed, so only the last fragment may complete the message.
            assertNull("message complete too early", assembled);
            byte[] payload = Arrays.copyOfRange(message, offset, Math.min(offset + 18, message.length));
            assembled = feed(fragment(message.length, offset, payload));
        }
        assertArrayEquals(message, assembled);
    }

    @Test
    public void restartsAtOffsetZeroAndDropsStrayFragments() throws Exception {
        // A total of 6 with 2 bytes is incomplete.
        assertNull(feed(fragment(6, 0, new byte[]{1, 1})));
        // An offset-0 fragment drops the partial message and starts a new one.
        assertNull(feed(fragment(4, 0, new byte[]{2, 3})));

        // After {2, 3} at offset 0 the next offset must be 2; an offset of 3 leaves a gap.
        assertNull("gap", feed(fragment(4, 3, new byte[]{9})));
        // Offset 2 with 3 bytes would end at 5, past the total of 4.
        assertNull("overrun", feed(fragment(4, 2, new byte[]{9, 9, 9})));
        assertNull("offset at its total", feed(fragment(2, 2, new byte[]{9, 9})));
        // A single byte has a total but no offset.
        assertNull("no offset", feed(new byte[]{4}));
        assertNull("no value", feed(null));

        // None of the rejects above dropped the partial {2, 3}; the fragment at offset 2 completes
        // it as {2, 3, 4, 5}.
        assertArrayEquals(new byte[]{2, 3, 4, 5}, feed(fragment(4, 2, new byte[]{4, 5})));
    }

    private byte[] feed(byte[] value) throws Exception {
        // The result is cast back to byte[]; null means nothing is complete yet.
        return (byte[]) assemble.invoke(assembler,
                new CharacteristicRequest(null, SettingCharacteristic.settingUuid, value));
    }

    private static byte[] fragment(int total, int offset, byte[] payload) {
        byte[] data = new byte[2 + payload.length];
        // Total and offset are cast to single bytes, so 150 is stored as 0x96, negative as a
        // signed byte, and values above 255 cannot be written.
        data[0] = (byte) total;
        data[1] = (byte) offset;
        System.arraycopy(payload, 0, data, 2, payload.length);
        return data;
    }
}
