/*
 * A GATT client for the device connector that uses the base client's context and request queue,
 * and does nothing on connection-status changes.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble;

import android.content.Context;

import ble.gatt.BleGattClient;
import ble.gatt.RequestQueue;

public class BleConnectionHelper extends BleGattClient {

    BleConnectionHelper(Context context, RequestQueue handler) {
        super(context, handler);
    }

    @Override
    protected void onConnectionChanged(int status) {
    }
}
