/*
 * The test a scanner uses to accept an advertisement, given its manufacturer data and advertised
 * service UUIDs.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble;

import android.os.ParcelUuid;

import java.util.List;

public interface ManufacturerDataChecker {
    boolean check(byte[] data, List<ParcelUuid> uuids);
}
