/*
 * Issues a GATT read when execute runs, looking up the service and characteristic by UUID on each
 * call. It then waits in handleMessage for messages with what 4842005, whose ValueStore carries
 * the status and the characteristic data. A non-success status reports the constructor's
 * errorCode. Success resolves the model through the host's BLE core and then reports success.
 * Messages for other characteristic UUIDs return false, so other handlers can take them.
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

import java.util.UUID;

/**
 * Reads one characteristic and stores the resolved model in characteristic. Callbacks are matched by
 * characteristic UUID only, not by service.
 */
public abstract class CharacteristicReadTask extends AbstractTask {
    /**
     * Used only to find the characteristic in execute; incoming results are not checked against
     * it.
     */
    private UUID serviceUuid;
    private UUID characteristicUuid;
    /**
     * Reported to the listener whenever the read result for this characteristic has a non-success
     * status.
     */
    private int errorCode;
    protected Characteristic characteristic;

    public CharacteristicReadTask(UUID serviceUuid, UUID characteristicUuid, int errorCode) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.errorCode = errorCode;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 4842005) {
            int status = (Integer) ((ValueStore) msg.obj).get("attachment.gatt.status");
            CharacteristicRequest characteristicData = (CharacteristicRequest) ((ValueStore) msg.obj).get("attachment.gatt.characteristic.data");
            if (this.characteristicUuid.equals(characteristicData.characteristicUuid)) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    listener.onError(errorCode);
                } else {
                    // characteristic is set before onSuccess so the listener can read it in the callback.
                    characteristic = ((BleDeviceRegistry) host).getBleCore().resolveCharacteristic(characteristicData);
                    listener.onSuccess();
                }
                // Consumed whether the read succeeded or failed.
                return true;
            }
        }
        return false;
    }

    @Override
    public void execute() {
        // No lookup is cached, so each execute resolves the service and characteristic again.
        BluetoothGattCharacteristic gattCharacteristic = ((BleDeviceRegistry) host).getGattManager().getService(serviceUuid).getCharacteristic(characteristicUuid);
        ((BleDeviceRegistry) host).getGattManager().readCharacteristic(gattCharacteristic);
    }

    /**
     * Nothing is withdrawn, so a read already issued is not stopped.
     */
    @Override
    public void cancel() {

    }
}
