/*
 * Creates the manager that registers one BLE transport source and builds BleDevice objects for the
 * "DEFAULT" model, either from a scan result or from stored DeviceData. Any other model or type
 * gives null. Every device it builds runs on the context's main looper and starts with running set
 * to false.
 */
package app.device.ble;

import android.content.Context;
import android.os.Looper;

import app.bluetooth.device.Device;
import app.bluetooth.device.DeviceManagerBase;
import app.bluetooth.device.ScanInformation;
import app.bluetooth.device.ble.BleDeviceBase;
import d.c.a.a.a.b.b0.device.DefaultDeviceData;
import d.c.a.a.a.b.b0.device.DeviceData;
import com.calbevik.app.android.settingtool.appbase.device.ble.DeviceBleManager;

public class DeviceManager extends DeviceManagerBase {
    public DeviceManager(Context context) {
        super(context);
    }

    @Override
    protected String getLogTag() {
        return "DeviceManager";
    }

    @Override
    protected void initSources() {
        // The source is stored in sources under the transport type that it reports itself.
        BleDeviceBase manager = new DeviceBleManager(context);
        this.sources.put(manager.getTransportType(), manager);
    }

    @Override
    protected Device createDevice(ScanInformation info) {
        if ("DEFAULT".equals(info.model)) {
            Looper looper = this.context.getMainLooper();
            // A scanned device gets a null password, while a restored device carries its stored
            // password.
            return new BleDevice(info.deviceId, info.deviceName, null, looper, false);
        }

        return null;
    }

    @Override
    protected Device restoreDevice(DeviceData data) {
        // The cast throws ClassCastException if data is some other DeviceData subclass, before the
        // type check runs.
        DefaultDeviceData defaultDevice = (DefaultDeviceData) data;
        if ("DEFAULT".equals(defaultDevice.type)) {
            Looper looper = this.context.getMainLooper();
            return new BleDevice(defaultDevice.id, defaultDevice.name, defaultDevice.password, looper, false);
        }

        return null;
    }
}
