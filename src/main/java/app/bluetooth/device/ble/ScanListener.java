package app.bluetooth.device.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Receives scan on/off changes and per-device signal updates.
 */
public interface ScanListener {
    void setScanning(boolean scanning);
    void onDeviceStateChanged(BluetoothDevice device, int rssi);
}
