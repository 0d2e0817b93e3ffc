package app.bluetooth.device.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Receives scan on/off changes and per-device bond state changes.
 */
public interface ScanListener {
    void setScanning(boolean scanning);
    void onBondStateChanged(BluetoothDevice device, int bondState);
}
