/*
 * Writes raw bytes to the setting characteristic of the controller service. Two header bytes come
 * first, then the payload. SetSettingDataTask builds it with header 0, the first block index and
 * the packed 16-bit values.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import app.bluetooth.device.ble.BleDeviceManager;
import ble.gatt.core.BaseCharacteristic;
import app.bluetooth.task.core.CharacteristicWriteTask;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.SettingCharacteristic;

public class WriteSettingCharacteristicTask extends CharacteristicWriteTask {

    /**
     * Both header values are stored as ints but cast to byte when sent, so only the low 8 bits
     * remain. A value of 260 is sent as 4.
     */
    private final int headerByte1;
    private final int headerByte2;
    private final byte[] payload;

    WriteSettingCharacteristicTask(int headerByte1, int headerByte2, byte[] payload) {
        this.headerByte1 = headerByte1;
        this.headerByte2 = headerByte2;
        this.payload = payload;
    }

    @Override
    protected int getTaskId() {
        return 5702008;
    }

    @Override
    protected String getTag() {
        return "WriteSettingCharacteristicTask";
    }

    @Override
    protected BaseCharacteristic createOperation () {
        // The host must be a BleDeviceRegistry. The object returned for settingUuid must be a
        // SettingCharacteristic, or the cast throws ClassCastException.
        BaseCharacteristic settingCharacteristic =
                (SettingCharacteristic) ((BleDeviceManager.BleDeviceRegistry) host).getBleCore().getService(ControllerService.serviceUuid).createCharacteristic(SettingCharacteristic.settingUuid);
        // Two header bytes followed by the payload.
        byte[] data = new byte[2 + payload.length];
        data[0] = (byte) headerByte1;
        data[1] = (byte) headerByte2;
        // The payload starts at offset 2, after the header. A 6-byte payload gives an 8-byte
        // value.
        System.arraycopy(payload, 0, data, 2, payload.length);
        settingCharacteristic.setValue(data);
        return settingCharacteristic;
    }

}
