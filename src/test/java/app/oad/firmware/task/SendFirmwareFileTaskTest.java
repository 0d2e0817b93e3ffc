/*
 * Tests how SendFirmwareFileTask chooses and checks the image file, reaching its private
 * readFirmwareStream, buildHeaderPayload and fields through reflection. deviceHeader builds the
 * device's identify value and parses it with IdentifyCharacteristic. image builds a minimal file
 * holding only the header fields the checks read. validate feeds that file to the task, which sets
 * blockCount as a side effect. A task is validated before its header payload is built, since the
 * payload bytes come from the loaded image.
 */
package app.oad.firmware.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.oad.firmware.IdentifyCharacteristic;
import app.oad.firmware.IdentifyCharacteristic.FirmwareHeader;
import app.util.AppLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The device reports its running image on the identify characteristic (version bit 0 is the slot);
 * the image for the other slot is loaded and checked before any block is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendFirmwareFileTaskTest {

    /** Device runs slot A (even version), so a slot-B image (odd version) is wanted. */
    private FirmwareHeader deviceInSlotA;

    @Before
    public void setUp() {
        AppLog.init("test", "1", true);
        // Version 0x0102 has bit 0 clear, so this device runs slot A.
        deviceInSlotA = deviceHeader(0x0102);
    }

    @Test
    public void loadsTheOtherSlotsImageAndWritesItsHeader() throws Exception {
        // The slot-A device (0x0102) gets the B file and the slot-B device (0x0103, odd) the A
        // file; the prefix comes from the constructor's second argument.
        assertEquals("W511B.bin", field(new SendFirmwareFileTask(deviceInSlotA, "W511"), "firmwareFileName"));
        assertEquals("W511A.bin", field(new SendFirmwareFileTask(deviceHeader(0x0103), "W511"), "firmwareFileName"));

        SendFirmwareFileTask task = new SendFirmwareFileTask(deviceInSlotA, "W511");
        // Version 0x0203 is odd, so the image is slot B. Its length of 8 words is 8 × 4 = 32
        // bytes, equal to the file size. A blockCount of 2 means 16-byte blocks: 32 / 16 = 2.
        assertTrue(validate(task, image(0x0203, 8, 32)));
        assertEquals(2, field(task, "blockCount"));
        Method payload = SendFirmwareFileTask.class.getDeclaredMethod("buildHeaderPayload");
        payload.setAccessible(true);
        // The payload's first eight bytes equal image bytes 4 to 11 (version, length, id),
        // followed by four zeros.
        assertArrayEquals(new byte[]{0x03, 0x02, 8, 0, 0x11, 0x22, 0x33, 0x44, 0, 0, 0, 0},
                (byte[]) payload.invoke(task));
    }

    @Test
    public void acceptsImagesOf128KiBAndMore() throws Exception {
        SendFirmwareFileTask task = task();
        // The length 0x8000 has its top bit set, so it must be read as unsigned: 0x8000 × 4 =
        // 0x20000 bytes, and 0x20000 / 16 = 0x2000 blocks.
        assertTrue(validate(task, image(0x0203, 0x8000, 0x20000)));
        assertEquals(0x2000, field(task, "blockCount"));
    }

    @Test
    public void rejectsImagesThatBreakARule() throws Exception {
        assertFalse("same slot as the device", validate(task(), image(0x0202, 8, 32)));
        // A length of 8 words needs 32 bytes, but the file has 36.
        assertFalse("size is not length x 4", validate(task(), image(0x0203, 8, 36)));
        // Six words is 24 bytes, which matches the size, but 24 is not a multiple of the 16-byte
        // block.
        assertFalse("length not whole blocks", validate(task(), image(0x0203, 6, 24)));
        // An empty file would otherwise pass as a slot-A image of length 0.
        assertFalse("shorter than 8 bytes", validate(new SendFirmwareFileTask(deviceHeader(0x0103), "W511"), new byte[0]));
        // 262144 bytes is 256 KiB, so this file is one byte over.
        assertFalse("larger than 256 KiB", validate(task(), new byte[262145]));
    }

    private SendFirmwareFileTask task() {
        return new SendFirmwareFileTask(deviceInSlotA, "W511");
    }

    private static FirmwareHeader deviceHeader(int version) {
        IdentifyCharacteristic identify = new IdentifyCharacteristic();
        // The first two bytes hold the version, little-endian; the last two are the same in every
        // call.
        identify.setValue(new byte[]{(byte) version, (byte) (version >> 8), 0x00, 0x10});
        return identify.readHeader();
    }

    /** Bytes 4-5 version, 6-7 length in 4-byte words (both little-endian), 8-11 image id. */
    private static byte[] image(int version, int length, int size) {
        byte[] image = new byte[size];
        image[4] = (byte) version;
        image[5] = (byte) (version >> 8);
        image[6] = (byte) length;
        image[7] = (byte) (length >> 8);
        image[8] = 0x11;
        image[9] = 0x22;
        image[10] = 0x33;
        image[11] = 0x44;
        return image;
    }

    /**
     * readFirmwareStream is private, hence reflection; an exception it throws arrives wrapped in
     * an InvocationTargetException.
     */
    private static boolean validate(SendFirmwareFileTask task, byte[] image) throws Exception {
        Method method = SendFirmwareFileTask.class.getDeclaredMethod("readFirmwareStream", java.io.InputStream.class);
        method.setAccessible(true);
        return (Boolean) method.invoke(task, new ByteArrayInputStream(image));
    }

    /**
     * Returns the boxed value; assertEquals with an int literal compares it as an Integer, so a
     * field of another numeric type would not match.
     */
    private static Object field(SendFirmwareFileTask task, String name) throws Exception {
        Field field = SendFirmwareFileTask.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(task);
    }
}
