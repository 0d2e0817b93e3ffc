/*
 * Device dialog base that looks up its device from the key.device.id argument at creation. On each
 * start it closes itself when the device is absent or disconnected, and otherwise hands over to
 * onDeviceReady.
 */
package app.dialog;

import android.os.Bundle;

import app.bluetooth.device.Device;

abstract public class DeviceFragment extends app.dialog.ManagedDeviceFragment {
    abstract protected void onDeviceReady();

    protected Device device;

    protected boolean isDeviceMissing() {
        return device == null || !device.isConnected();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        device = deviceManager.getDevice(getArguments().getString("key.device.id"));
    }

    @Override
    public void onStart() {
        super.onStart();

        if (isDeviceMissing()) {
            close();
        } else {
            onDeviceReady();
        }
    }

    protected void close() {
        dismiss();
    }
}
