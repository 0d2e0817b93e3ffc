/*
 * Bluetooth LE device source. It owns one scanner built by the subclass and registers itself as
 * that scanner's listener. It forwards Bluetooth on/off and bond changes to the BleDeviceManager
 * connections held in the inherited devices map, keyed by address.
 */
package app.bluetooth.device.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.bluetooth.device.Connection;
import app.bluetooth.device.DeviceRouter;
import app.bluetooth.device.TransportType;

// 设备扫描、设备管理。
public abstract class BleDeviceBase extends DeviceRouter implements ScanListener {
    private LeScanner scanner;

    public BleDeviceBase(Context context) {
        super(context);
        // createScanner runs inside this constructor, before any subclass field initializers, so
        // an override must not rely on subclass fields.
        scanner = createScanner();
        scanner.setListener(this);
    }

    @Override
    public void startScan() {
        scanner.start();
    }

    @Override
    public void destroy() {
        scanner.stop();
    }

    @Override
    public void stopScan() {
        scanner.stopScan();
    }

    @Override
    public void setBluetoothEnabled(boolean enabled) {
        scanner.setBluetoothEnabled(enabled);

        // Every stored connection must be a BleDeviceManager, or the cast throws
        // ClassCastException. Each manager posts the flag to its own state machine.
        for (Connection connection : devices.values())
            ((BleDeviceManager) connection).setBluetoothEnabled(enabled);
    }

    @Override
    protected RouterTag createSourceTag() {
        return new BleSourceTag();
    }

    protected abstract LeScanner createScanner();

    @Override
    public void removeDevice(String address) {
        devices.remove(address);
    }

    @Override
    public void onBondStateChanged(BluetoothDevice device, int state) {
        // Only the connections whose id equals the device's address get the event, each cast to
        // ScanListener.
        for (Connection connection : devices.values()) {
            if (connection.getId().equals(device.getAddress()))
                ((ScanListener) connection).onBondStateChanged(device, state);
        }
    }

    @Override
    public TransportType getTransportType() {
        return TransportType.BLUETOOTH;
    }

    private class BleSourceTag extends RouterTag {
        private BleSourceTag() {
        }
    }
}
