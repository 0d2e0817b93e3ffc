/*
 * Creates connections for scanned devices and keeps them in the base class's devices map, keyed by
 * device ID. Each connection is a DeviceBleConnector that shares one request queue on the main
 * looper. It also supplies a scanner that labels matching devices with the only model this manager
 * accepts.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble;

import android.content.Context;

import app.bluetooth.device.Connection;
import app.bluetooth.device.DeviceConnection;
import app.bluetooth.device.ScanInformation;
import app.bluetooth.device.ble.BleDeviceBase;
import app.bluetooth.device.ble.LeScanner;
import ble.gatt.RequestHandler;
import ble.gatt.RequestQueue;
import app.util.BytesUtil;

public class DeviceBleManager extends BleDeviceBase {
    /**
     * Field initializers run after the super constructor, so the base class's context is already
     * set here.
     */
    private RequestQueue handler = new RequestHandler(context.getMainLooper());

    public DeviceBleManager(Context context) {
        super(context);
    }

    @Override
    public Connection createConnection(ScanInformation info) {
        // A second connection for the same device ID, or a model other than "DEFAULT", throws
        // instead of returning a connection.
        if (devices.containsKey(info.deviceId)) {
            throw new RuntimeException();
        }

        if (!("DEFAULT".equals(info.model))) {
            throw new RuntimeException();
        }

        DeviceConnection device = new DeviceBleConnector(info, context.getMainLooper(), false, context, handler);

        device.setDeviceTag(sourceTag);
        devices.put(device.getId(), device);

        return device;
    }

    @Override
    protected LeScanner createScanner() {
        // The scanner runs on its own looper, so it quits that looper when it stops.
        return new DeviceBleScanner(context, BytesUtil.createLooper("DeviceBleScanner"), true);
    }
}
