/*
 * Operations on one GATT connection and on the device's bond. In BleGattClient the void methods
 * are asynchronous: their outcome, including an immediate refusal, arrives on GattClientListener,
 * and connect must come before the GATT calls.
 */
package ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import ble.gatt.core.Characteristic;

import java.util.UUID;

public interface GattClientApi {
    void connect();
    void disconnect();
    void close();

    void discoverServices();
    void readRemoteRssi();

    void createBond();
    void removeBond();

    boolean refresh();
    BluetoothGattService getService(UUID uuid);
    boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable);
    void readCharacteristic(BluetoothGattCharacteristic characteristic);
    void writeCharacteristic(BluetoothGattCharacteristic characteristic);
    void writeDescriptor(BluetoothGattDescriptor descriptor);

    /**
     * Reads the platform bond state directly, with no callback.
     */
    int getBondState();

    /**
     * Looks up the characteristic for model and loads model's value into it, ready for a write.
     */
    BluetoothGattCharacteristic prepareCharacteristic(Characteristic model);
}
