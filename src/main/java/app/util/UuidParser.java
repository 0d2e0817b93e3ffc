/*
 * Parses Bluetooth advertisement data, a run of records each made of a length byte, a type byte
 * and payload, and collects the service UUIDs it finds; two helpers also look up the system
 * BluetoothAdapter and whether it is on.
 */
package app.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UuidParser {
    public static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager.getAdapter();
    }

    public static boolean isEnabled(Context context) {
        return getAdapter(context).isEnabled();
    }

    /**
     * Collects the 16-bit and 128-bit service UUIDs found in advertisement data.
     */
    public static List<UUID> parseUuids(byte[] bytes) {
        List<UUID> result = new ArrayList<>();
        // Stops when fewer than three bytes remain, at a zero length, or at a record that would
        // run past the array.
        for (int i = 0; i < bytes.length - 2;) {
            int length = BytesUtil.unsignedByte(bytes[i++]);
            if (length != 0) {
                // The length byte counts the type byte plus payload, so end is the index of the
                // next record's length byte.
                int end = i + length;
                if (end > bytes.length) {
                    break;
                }
                int type = bytes[i++];
                switch (type) {
                    case 2:
                    case 3: {
                        // Each two payload bytes form a little-endian 16-bit UUID placed in the
                        // Bluetooth base UUID: 0x0D, 0x18 gives
                        // 0000180d-0000-1000-8000-00805f9b34fb.
                        for (; length > 2;) {
                            int lo = BytesUtil.unsignedByte(bytes[i++]);
                            int hi = BytesUtil.unsignedByte(bytes[i++]);
                            length -= 2;
                            result.add(
                                    UUID.fromString(String.format(
                                            "%08x-0000-1000-8000-00805f9b34fb",
                                            (hi << 8) | lo)));
                        }
                        break;
                    }
                    case 6:
                    case 7:
                    {
                        // Each 16 payload bytes are one UUID stored little-endian, so the first
                        // eight bytes read become the low half.
                        while (length > 16) {
                            try {
                                ByteBuffer buffer =
                                        ByteBuffer.wrap(bytes, i, 16).order(
                                                ByteOrder.LITTLE_ENDIAN);
                                long lsb = buffer.getLong();
                                long msb = buffer.getLong();
                                result.add(new UUID(msb, lsb));
                                length -= 16;
                                i += 16;
                            } catch (IndexOutOfBoundsException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        break;
                    }
                    default:
                        i += (length - 1);
                        break;
                }
                // Jumping to end skips any payload bytes left over, whatever the type branch
                // consumed.
                i = end;
            } else {
                break;
            }
        }
        return result;
    }
}
