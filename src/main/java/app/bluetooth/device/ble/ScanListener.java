package app.bluetooth.device.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Receives Bluetooth on/off changes and per-device bond state changes.
 */
public interface ScanListener {
    void setBluetoothEnabled(boolean enabled);
    void onBondStateChanged(BluetoothDevice device, int bondState);
}
