/*
 * Receives the results of GattClientApi calls and unsolicited characteristic changes. In
 * BleGattClient, status values are BluetoothGatt codes, and GATT_FAILURE also stands for a request
 * the platform refused outright.
 */
package ble.gatt;

import android.bluetooth.BluetoothGattDescriptor;

import ble.gatt.core.CharacteristicRequest;

public interface GattClientListener {
    void onConnectionStateChanged(int stateStatus, int newState);

    void onServicesDiscovered(int status);

    void onCharacteristicRead(CharacteristicRequest characteristic, int status);

    void onBondStateChanged(int bondStatus, int newBondState);

    void onCharacteristicWritten(CharacteristicRequest characteristic, int status);

    void onCharacteristicChanged(CharacteristicRequest characteristic);

    void onDescriptorRead(BluetoothGattDescriptor descriptor, int status);

    void onDescriptorWritten(BluetoothGattDescriptor descriptor, int status);

    void onRssiRead(int rssi, int status);

}
