/*
 * Makes sure the device is bonded. If the bond state is already 12, execute reports success and
 * sends no bond request. Otherwise it asks for a bond and waits for messages with what 4842001. In
 * those messages, status 257 reports 5842007. Otherwise state 12 is success, BOND_NONE reports
 * 5842008, and any other state is consumed while the task keeps waiting.
 */
package app.bluetooth.task.core;

import android.bluetooth.BluetoothDevice;
import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.AbstractTask;
import app.util.ValueStore;

public class CreateBondTask extends AbstractTask {

    @Override
    protected String getTag() {
        return "CreateBondTask";
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 4842001) {
            return false;
        }
        ValueStore valueStore = (ValueStore) msg.obj;
        int status = (Integer) valueStore.get("attachment.gatt.status");
        int state = (Integer) valueStore.get("attachment.gatt.state");
        // The status is checked before the state, so status 257 fails the task whatever state
        // comes with it.
        if (status == 257) {
            this.listener.onError(5842007);
        } else {
            if (state == 12) {
                this.listener.onSuccess();
                return true;
            }
            if (state == BluetoothDevice.BOND_NONE) {
                this.listener.onError(5842008);
            }
        }
        // Consumed in every branch, including the intermediate states that end nothing.
        return true;
    }

    @Override
    public void execute() {
        // Uses the same state value 12 that handleMessage treats as success, so an already bonded
        // device finishes without any message.
        if (((BleDeviceRegistry) host).getGattManager().getBondState() == 12) {
            listener.onSuccess();
        } else {
            ((BleDeviceRegistry) host).getGattManager().createBond();
        }
    }

    @Override
    public void cancel() {
    }
}
