/*
 * Requests the remote RSSI and waits for a message with what 4842010. On a success status the
 * value is stored for getRssi and success is reported; any other status reports 5842019.
 */
package app.bluetooth.task.core;

import android.bluetooth.BluetoothGatt;
import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.AbstractTask;
import app.util.ValueStore;

public class ReadRssiTask extends AbstractTask {
    /**
     * Stays 0 until a successful reading arrives.
     */
    private int rssi;

    @Override
    protected String getTag() {
        return "ReadRssiTask";
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 4842010) {
            int status = (int) ((ValueStore) msg.obj).get("attachment.gatt.status");
            int r = (int) ((ValueStore) msg.obj).get("attachment.gatt.rssi");
            if (status != BluetoothGatt.GATT_SUCCESS) {
                listener.onError(5842019);
            } else {
                rssi = r;
                listener.onSuccess();
            }
        }
        // Returns false in every case, including the RSSI result it acted on, so callers see the
        // message as unconsumed.
        return false;
    }

    @Override
    public void execute() {
        ((BleDeviceRegistry) host).getGattManager().readRemoteRssi();
    }

    @Override
    public void cancel() {

    }

    /**
     * Meaningful only after the listener's onSuccess.
     */
    public int getRssi() {
        return rssi;
    }
}
