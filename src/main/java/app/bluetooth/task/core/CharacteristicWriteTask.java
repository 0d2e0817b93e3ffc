/*
 * Writes a characteristic model that a subclass builds. execute calls createOperation and
 * getTaskId once each, turns the model into a GATT characteristic through the gatt manager and
 * writes it. handleMessage then waits for messages with what 4842006 whose characteristic UUID
 * equals the model's. execute must run before handleMessage, because operation is only set there.
 * On failure the task id is reported as the error code; on success the resolved model is stored in
 * characteristic.
 */
package app.bluetooth.task.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.AbstractTask;
import app.util.ValueStore;
import ble.gatt.core.CharacteristicRequest;
import ble.gatt.core.Characteristic;

public abstract class CharacteristicWriteTask extends AbstractTask {
    /**
     * The model being written; its UUID is what matches the write result.
     */
    private Characteristic operation;
    /**
     * Cached from getTaskId in execute and reported as the error code on a failed write.
     */
    private int taskId;

    /**
     * Null until a successful result arrives; subclasses read it afterwards, for example
     * WriteNameTask.getResult.
     */
    protected Characteristic characteristic;

    protected abstract int getTaskId();

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 4842006) {
            int status = (Integer) ((ValueStore) msg.obj).get("attachment.gatt.status");
            CharacteristicRequest characteristicData = (CharacteristicRequest) ((ValueStore) msg.obj).get("attachment.gatt.characteristic.data");
            if (this.operation.getUuid().equals(characteristicData.characteristicUuid)) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    listener.onError(taskId);
                } else {
                    characteristic = ((BleDeviceRegistry) host).getBleCore().resolveCharacteristic(characteristicData);
                    listener.onSuccess();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void execute() {
        operation = createOperation();
        taskId = getTaskId();
        BluetoothGattCharacteristic gattCharacteristic = ((BleDeviceRegistry) host).getGattManager().prepareCharacteristic(operation);
        ((BleDeviceRegistry) host).getGattManager().writeCharacteristic(gattCharacteristic);
    }

    /**
     * Called once per execute; the model it returns fixes both the value written and the UUID to
     * match.
     */
    protected abstract Characteristic createOperation();

    @Override
    public void cancel() {
    }
}
