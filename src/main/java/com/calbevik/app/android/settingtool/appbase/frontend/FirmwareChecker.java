package com.calbevik.app.android.settingtool.appbase.frontend;

import app.bluetooth.device.Device;
import app.service.bridge.ServiceDelegate;

class FirmwareChecker implements ServiceDelegate.Delegate {

    @Override
    public boolean matches(Device device) {
        // the temperature field holds the firmware type
        if (device.getTemperature() == 1) {
            // the signal-strength field holds the firmware major version,
            float major = device.getSignalStrength();
            // and the humidity field the firmware minor version
            float minor = device.getHumidity();

            // true for versions up to 1.8 / 3.1, excluding both limits reached together
            return major <= 1.8f && minor <= 3.1f &&
                    (major < 1.8f || minor < 3.1f);
        }

        return false;
    }

    @Override
    public String describe(Device device) {
        // the temperature field holds the firmware type
        if (device.getTemperature() == 1) {
            return "W511_v1.8_20200731";
        }

        // Null for devices matches never accepts.
        return null;
    }
}
