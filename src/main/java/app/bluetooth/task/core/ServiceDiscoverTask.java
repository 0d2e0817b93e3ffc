/*
 * Requests service discovery and waits for a message with what 4842004. Status 0 is success, the
 * value the other tasks compare against BluetoothGatt.GATT_SUCCESS; any other status reports
 * 5842001. Either way the message is consumed.
 */
package app.bluetooth.task.core;

import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.AbstractTask;
import app.util.ValueStore;

public class ServiceDiscoverTask extends AbstractTask {

    @Override
    protected String getTag() {
        return "DiscoverTask";
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 4842004) {
            return false;
        }
        ValueStore valueStore = (ValueStore) msg.obj;
        int status = (int) valueStore.get("attachment.gatt.status");
        if (status != 0) {
            this.listener.onError(5842001);
        } else {
            this.listener.onSuccess();
        }
        return true;
    }

    @Override
    public void execute() {
        ((BleDeviceRegistry) host).getGattManager().discoverServices();
    }


    /**
     * The discovery already requested is not withdrawn.
     */
    @Override
    public void cancel() {
    }
}
