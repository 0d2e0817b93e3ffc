package com.calbevik.app.android.settingtool.appbase.device.ble;

import android.os.ParcelUuid;

import app.util.AppLog;
import app.util.BytesUtil;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;

import java.util.List;

/**
 * Accepts an advertisement only when it lists the controller service UUID; the data bytes are just
 * logged.
 */
public class ManufacturerSpecificDataHelper implements ManufacturerDataChecker {
    private static final String TAG = "ManufacturerSpecificDataHelper";

    @Override
    public boolean check(byte[] data, List<ParcelUuid> uuids) {
        AppLog.debug(TAG, "check(" + BytesUtil.toHexString(data) + ")");

        // A null service UUID list from the scan record would throw here.
        return uuids.contains(new ParcelUuid(ControllerService.serviceUuid));
    }
}
