/*
 * Static helpers for packing and unpacking high-then-low byte pairs, null-aware equality for
 * strings and byte arrays, hex text for logs, toasts, and a background looper.
 */
package app.util;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

public final class BytesUtil {
    public static short toShort(byte high, byte low) {
        // Example: 0x12, 0x34 gives 0x1234; a high byte of 0x80 or more gives a negative short.
        return (short) ((high << 8) + (low & 0xFF));
    }

    public static int toInt(byte high, byte low) {
        // high is sign-extended, so 0xFF,0x01 gives -255 as an int, not 65281.
        return (high << 8) | (low & 0xFF);
    }

    public static int toUnsignedInt(byte high, byte low) {
        // Masking both bytes keeps the result in 0 to 65535, so 0xFF, 0x01 gives 65281.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static int unsignedByte(byte b) {
        return b & 0xff;
    }

    public static byte highByteOfInt(int value) {
        // Takes bits 8 to 15 only, so 0x12345 gives 0x23.
        return (byte) ((value >> 8) & 0xFF);
    }

    public static byte lowByteOfInt(int value) {
        return (byte) (value & 0xFF);
    }

    public static byte highByte(short value) {
        return (byte) (value >> 8);
    }

    public static byte lowByte(short value) {
        return (byte) (value & 0xFF);
    }

    public static boolean equalStrings(String str1, String str2) {
        // Two nulls are equal; a null and a non-null are not, in either order.
        if ((str1 == null) && (str2 == null)) return true;
        if (str1 == null) return false;
        return str1.equals(str2);
    }

    public static boolean equalBytes(byte[] bytes1, byte[] bytes2) {
        // The same reference, including both null, counts as equal before any length or element
        // check.
        if (bytes1 == bytes2) return true;
        if (((bytes1 == null) && (bytes2 != null))
                || ((bytes1 != null) && (bytes2 == null))) {
            return false;
        }
        if (bytes1.length != bytes2.length) return false;
        for (int i = 0; i < bytes1.length; i++) {
            if (bytes1[i] != bytes2[i]) return false;
        }
        return true;
    }

    public static Looper createLooper(String threadName) {
        // The thread runs until its looper is quit; getLooper waits until the looper is ready.
        HandlerThread bleThread = new HandlerThread(threadName);
        bleThread.start();
        return bleThread.getLooper();
    }

    public static void showToastRes(Context context, int messageId) {
        showToastResDuration(context, messageId, Toast.LENGTH_SHORT);
    }

    public static void showToastResDuration
            (Context context, int messageId, int duration) {
        Toast.makeText(context, messageId, duration).show();
    }

    public static void showToastText(Context context, CharSequence message) {
        showToastTextDuration(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastTextDuration
            (Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static String toHexByte(byte b) {
        // Masking first makes negative bytes print as two digits: -1 gives FF, 10 gives 0A.
        return String.format("%02X", b & 0xFF).toUpperCase();
    }

    public static String toHexString(byte[] bytes) {
        // Null gives the word null, an empty array gives [], and {10, -1} gives [0A FF].
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < bytes.length; i++) {
            sb.append(toHexByte(bytes[i]));
            sb.append((i < bytes.length - 1) ? " " : "");
        }
        sb.append("]");
        return sb.toString();
    }
}
