/*
 * Pairs the scanned Bluetooth device with its signal strength, as the native payload of one scan
 * hit.
 */
package app.bluetooth.device.ble;

import android.bluetooth.BluetoothDevice;

import java.util.List;
import java.util.UUID;

public class BleScanInformation {
    public final BluetoothDevice device;
    public final int rssi;

    public BleScanInformation(BluetoothDevice device, int rssi, List<UUID> serviceUUIDs) {
        super();
        this.device = device;
        this.rssi = rssi;
    }
}
