package com.calbevik.app.android.settingtool.appbase.frontend;

import androidx.appcompat.app.AppCompatActivity;

import app.bluetooth.device.Device;
import app.device.foreground.ForegroundDeviceManager;

/**
 * Device manager that remembers the device chosen by the user and
 * disconnects the previously chosen one when another is selected.
 */
public class SelectingDeviceManager extends ForegroundDeviceManager {
    private Device selectedDevice;

    SelectingDeviceManager(AppCompatActivity activity) {
        super(activity);
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    /**
     * The old device is disconnected before replacing it, even if the same device is selected
     * again.
     */
    void setSelectedDevice(Device newDevice) {
        Device oldDevice = this.selectedDevice;

        // Null on the first selection, so nothing is disconnected then.
        if (oldDevice != null) {
            oldDevice.disconnect();
        }

        // A null newDevice is accepted: the old device is disconnected and the selection is
        // cleared.
        this.selectedDevice = newDevice;
    }
}
