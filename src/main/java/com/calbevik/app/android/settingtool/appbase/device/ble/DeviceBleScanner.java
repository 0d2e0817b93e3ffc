/*
 * Scans for BLE devices that advertise the controller service or the device profile service, and
 * labels them as model "DEFAULT", the only model DeviceBleManager accepts. Filtering is delegated
 * to a ManufacturerDataChecker loaded by class name from a string resource. If that class cannot
 * be loaded or cast, the checker stays null and every scan result is rejected.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;
import android.os.ParcelUuid;

import app.bluetooth.device.ble.LeScanner;
import app.util.AppLog;
import app.resource.ids.StringIds;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.DeviceProfile;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class DeviceBleScanner extends LeScanner {
    private ManufacturerDataChecker manufacturerDataHelper;

    DeviceBleScanner(Context context, Looper looper, boolean quitOnStop) {
        super(context, looper, quitOnStop);

        initManufacturerHelper(context);
    }

    // The checker implementation is named by a string resource and loaded reflectively.
    private void initManufacturerHelper(Context context) {
        String clazz = context
                .getString(StringIds.manufacturer_specific_data_helper_class);

        // Any failure, such as a missing class, no public no-argument constructor or a wrong type,
        // is only logged, which leaves manufacturerDataHelper null.
        try {
            manufacturerDataHelper = (ManufacturerDataChecker) Class
                    .forName(clazz).newInstance();
        } catch (Exception e) {
            AppLog.warnThrowable("DeviceBleScanner", "", e);
        }
    }

    @Override
    protected List<UUID> getScanUuids() {
        List<UUID> result = new ArrayList<>();

        result.add(ControllerService.serviceUuid);
        result.add(DeviceProfile.serviceUuid);

        return result;
    }

    @Override
    protected String getScanName(List<UUID> services) {
        // Any service list containing neither UUID throws. This relies on the scan being limited
        // to the UUIDs from getScanUuids.
        if (services.contains(ControllerService.serviceUuid)
                || services.contains(DeviceProfile.serviceUuid)) {
            return "DEFAULT";
        }

        throw new RuntimeException();
    }

    @Override
    protected boolean matchesFilter(ScanResult result) {
        if (manufacturerDataHelper == null) {
            return false;
        }

        // Android returns null when no data exists under manufacturer ID 1675, and the checker
        // receives that null unchanged.
        byte[] data = result.getScanRecord().getManufacturerSpecificData(1675);
        List<ParcelUuid> uuids = result.getScanRecord().getServiceUuids();

        return manufacturerDataHelper.check(data, uuids);
    }

    @Override
    protected String getScannerName() {
        return "DeviceBleScanner";
    }
}
