/*
 * Removes the Bluetooth bond of the host's device as a queued task and reports the outcome to the
 * listener. execute() succeeds at once when the check on the host context is false or the device
 * has no bond. Otherwise it asks the GATT manager to remove the bond. With waitForBondState true,
 * it then waits in handleMessage() for one of three messages: a bond-state message with BOND_NONE
 * or a failure status, message 4840002, or a BLE state of false.
 */
package app.bluetooth.task.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Message;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.AbstractTask;
import app.util.AppLog;
import app.util.UuidParser;
import app.util.ValueStore;

/**
 * <p>
 * 移除BLE设备的配对（或称绑定 bond）关系的任务。
 */
public class RemoveBondTask extends AbstractTask {

    /**
     * When true, completion after removeBond() is left to the incoming messages instead of being
     * reported at once.
     */
    private boolean waitForBondState = true;

    @Override
    public void cancel() {

    }

    @Override
    public void execute() {
        // host must be a BleDeviceRegistry or the cast throws. When this check on the host context
        // is false, the task succeeds without touching the bond.
        if (!UuidParser.isEnabled(((BleDeviceRegistry) host).getContext())) {
            listener.onSuccess();
        } else if (((BleDeviceRegistry) host).getGattManager().getBondState() != BluetoothDevice.BOND_NONE) {
            ((BleDeviceRegistry) host).getGattManager().removeBond();

            if (waitForBondState) {
                // 等待回调...
            } else {
                listener.onSuccess();
            }
        } else {
            listener.onSuccess();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // MSG_ON_BOND_STATE_CHANGE
            case 4842001: {
                ValueStore data = (ValueStore) msg.obj;
                // The message must carry both integer attachments, since each is unboxed directly.
                int status = (Integer) data.get("attachment.gatt.status");
                int state = (Integer) data.get("attachment.gatt.state");

                // A GATT failure status wins over the state: error 5842000 is reported even when
                // the state is BOND_NONE.
                if (status == BluetoothGatt.GATT_FAILURE) {
                    listener.onError(5842000);
                } else if (state == BluetoothDevice.BOND_NONE) {
                    listener.onSuccess();
                } else {
                    // Any other state only logs and the task keeps waiting, yet the message is
                    // still consumed by returning true.
                    AppLog.warn(getTag(), "why receive MSG_ON_BOND_STATE_CHANGE with status " + status + " and state " + state);
                }

                return true;
            }
            // Ends the task successfully but returns false, so the message is not marked as
            // consumed.
            case 4840002:
                listener.onSuccess();
                return false;
            case 4842002: {
                ValueStore data = (ValueStore) msg.obj;
                boolean bleState = (Boolean) data.get("attachment.ble.state");
                // BLE状态为 false 时结束任务，但不消费该消息。
                if (!bleState) {
                    listener.onSuccess();
                }
                return false;
            }
        }
        return false;
    }

    @Override
    protected String getTag() {
        return "RemoveBondTask";
    }

}
