/*
 * Builds the device's BLE profile on top of the core profile base. It supplies a log tag, a list
 * of the GATT services the device exposes and a single version pattern. Both factory methods build
 * a new list and new objects on every call.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.profile;

import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;

import ble.gatt.core.GattService;
import ble.gatt.deviceinfo.DeviceInfoService;
import app.oad.firmware.OadService;
import device.settings.services.SettingsService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceProfile extends ble.gatt.core.DeviceProfile {

    public static final UUID serviceUuid =
            UUID.fromString("0F557B01-A37D-E411-BEDB-50ED7800A5A5");

    @Override
    protected String getLogTag() {
        return "DeviceProfile";
    }

    @Override
    protected List<GattService> createServices() {
        // Services go in a fixed order: the controller's own service first, then device-info, OAD
        // and settings.
        List<GattService> services = new ArrayList<>();

        services.add(new ControllerService());
        services.add(new DeviceInfoService());
        services.add(new OadService());
        services.add(new SettingsService());

        return services;
    }

    @Override
    protected List<VersionPattern> createPatterns() {
        List<VersionPattern> patterns = new ArrayList<>();
        // The one pattern passes the same string, .+, for all three of its fields.
        patterns.add(new VersionPattern(".+", ".+", ".+"));
        return patterns;
    }

}
