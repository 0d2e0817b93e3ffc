/*
 * Switches notifications or indications for one characteristic on or off. execute first changes
 * the local notification setting through the gatt manager. It then picks the client configuration
 * value and writes that descriptor. handleMessage waits for messages with what 4842008 about the
 * CLIENT_CONFIG_UUID descriptor of this characteristic. A non-success status reports the
 * constructor's errorCode.
 */
package app.bluetooth.task.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.AbstractTask;
import app.util.AppLog;
import app.util.ValueStore;
import ble.gatt.core.Characteristic;

import java.util.UUID;

public abstract class DescriptorWriteTask extends AbstractTask {
    private UUID serviceUuid;
    private UUID characteristicUuid;
    /**
     * Combined with enable false, this makes execute throw; indications can only be turned on
     * here.
     */
    private boolean indication;
    private boolean enable;
    /**
     * Reported both when the local notification setting is refused and when the descriptor write
     * fails.
     */
    private int errorCode;

    public DescriptorWriteTask(UUID serviceUuid, UUID characteristicUuid, boolean useIndication, boolean enable, int errorCode) {

        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.indication = useIndication;
        this.enable = enable;
        this.errorCode = errorCode;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 4842008) {
            int status = (Integer) ((ValueStore) msg.obj).get("attachment.gatt.status");
            // Logged for every descriptor result, including ones for other characteristics.
            AppLog.debug(getTag(), "status=" + status);
            BluetoothGattDescriptor gattDescriptor = (BluetoothGattDescriptor) ((ValueStore) msg.obj).get("attachment.gatt.descriptor");
            // Both the characteristic UUID and the descriptor UUID must match; the service UUID is
            // not checked.
            if (gattDescriptor.getCharacteristic().getUuid().equals(this.characteristicUuid) &&
                    gattDescriptor.getUuid().equals(Characteristic.CLIENT_CONFIG_UUID)) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    listener.onError(errorCode);
                } else {
                    listener.onSuccess();
                }
                // Consumed on success and on failure alike.
                return true;
            }
        }
        return false;
    }

    @Override
    public void execute() {
        BluetoothGattCharacteristic gattCharacteristic = ((BleDeviceRegistry) host).getGattManager().getService(serviceUuid).getCharacteristic(characteristicUuid);
        // The descriptor is looked up before the notification setting changes, but it is only
        // written after a value is chosen.
        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(Characteristic.CLIENT_CONFIG_UUID);
        // A failure here is reported and ends the task; no descriptor write is issued.
        if (!((BleDeviceRegistry) host).getGattManager().setCharacteristicNotification(gattCharacteristic, enable)) {
            this.listener.onError(errorCode);
            return;
        }
        // (indication, enable) maps to: (true, true) enable indication; (false, true) enable
        // notification; (false, false) disable notification; (true, false) throws. In the throwing
        // case, setCharacteristicNotification has already run with false.
        if (indication) {
            if (!enable) {
                throw new RuntimeException();
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        } else if (enable) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        ((BleDeviceRegistry) host).getGattManager().writeDescriptor(descriptor);
    }

    @Override
    public void cancel() {

    }
}
