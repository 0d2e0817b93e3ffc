/*
 * Asks the gatt manager to connect and waits for a message with what 4842003. A success status
 * with state CONNECTED finishes the task. A success status with state DISCONNECTED, or any
 * non-success status, reports 5800000. A success status with any other state is consumed with no
 * result, so the task keeps waiting for a later state change.
 */
package app.bluetooth.task.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.AbstractTask;
import app.util.ValueStore;

public class ConnectTask extends AbstractTask {

    @Override
    protected String getTag() {
        return "ConnectTask";
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Other message kinds are left for other handlers.
        if (msg.what != 4842003) {
            return false;
        }
        ValueStore valueStore = (ValueStore) msg.obj;
        int status = (int) valueStore.get("attachment.gatt.status");
        int state = (Integer) valueStore.get("attachment.gatt.state");
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (state == BluetoothProfile.STATE_CONNECTED) {
                listener.onSuccess();
                return true;
            }
            if (state == BluetoothProfile.STATE_DISCONNECTED) {
                listener.onError(5800000);
            }
        } else {
            listener.onError(5800000);
        }
        // Every 4842003 message is consumed, including the ones that ended the task with an error.
        return true;
    }

    @Override
    public void execute() {
        ((BleDeviceRegistry) host).getGattManager().connect();
    }

    /**
     * A connect already requested is not withdrawn.
     */
    @Override
    public void cancel() {

    }
}
