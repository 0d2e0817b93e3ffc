/*
 * Writes the device setting values held in a DeviceConfig to the setting characteristic as one
 * block of 16-bit values. The values sit in a sparse map keyed by the index that mapIndex gives
 * for each position and the host's humidity value. If those keys form one unbroken range, the
 * block is written at once. If the range has gaps, the current characteristic is read first and
 * the gaps are filled from it before the write. The delegate code passed with each step tells
 * onSuccess whether a read or the final write has finished, and any delegate error goes straight
 * to the listener.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import static com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.SettingCharacteristic.mapIndex;

import android.util.SparseIntArray;
import app.device.config.DeviceConfig;
import app.bluetooth.device.ble.BleDeviceManager;
import d.c.a.a.a.b.c0.task.AbstractTask;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.util.BytesUtil;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.SettingCharacteristic;

class SetSettingDataTask extends DelegatingTask {

    /**
     * Keys are block indexes and values are the 16-bit numbers to send. SparseIntArray keeps keys
     * sorted ascending and unique, so keyAt(0) and keyAt(size - 1) are the lowest and highest
     * index. A second put on the same key replaces the value.
     */
    private SparseIntArray settingValues = new SparseIntArray();
    /**
     * The source of the values to write. A null getter result means the setting is left out, which
     * can create a gap in the key range.
     */
    private final DeviceConfig settings;

    SetSettingDataTask(DeviceConfig settings) {
        this.settings = settings;
    }

    // True when the collected keys form one range without gaps.
    private boolean isContiguous() {
        // Because keys are unique and sorted, the count equals the span only when every index in
        // between is present. For keys 3, 4, 5 the size is 3 and the span is 5 - 3 + 1 = 3, so the
        // result is true. For keys 3 and 5 the size is 2 and the span is 3, so the result is
        // false. At least one key must be present, because keyAt is called with size - 1.
        return settingValues.size() == settingValues.keyAt(settingValues.size() - 1)
                - settingValues.keyAt(0) + 1;
    }

    private void putIfInRange(int bleIndex, int first, int last, int bleValue) {
        // The value is accepted only if its index lies inside the range already collected and is
        // not yet set. As a result, values from the settings win over values read from the device,
        // and the range never grows. With a range of 3 to 5, index 4 is added if missing, while
        // index 7 is ignored.
        if (bleIndex >= first && bleIndex <= last && settingValues.indexOfKey(bleIndex) < 0) {
            settingValues.put(bleIndex, bleValue);
        }
    }

    private void putIfPresent(int key, Integer value) {
        // Leaving out null values means an unset setting produces no key. That gap is then sent to
        // the read-and-fill path rather than being written as zero.
        if (value != null) {
            settingValues.put(key, value);
        }
    }

    // Fills the gaps inside the collected range with the values read from the device.
    private void collectValues(SettingCharacteristic setting) {
        // The bounds are fixed before anything is added, so putIfInRange fills only the holes
        // between the lowest and highest key taken from the settings. It never widens the range.
        int first = firstKey();
        int last = lastKey();

        // Each of positions 0 to 36 is mapped through mapIndex with the same humidity value that
        // collectFromSettings used. The keys therefore line up with the ones already in the map.
        // The host is cast to BleDeviceRegistry to read that value.
        putIfInRange(mapIndex(0, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue0(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(1, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue1(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(2, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue2(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(3, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue3(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(4, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue4(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(5, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue5(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(6, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue6(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(7, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue7(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(8, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue8(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(9, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue9(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(10, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue10(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(11, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue11(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(12, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue12(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(13, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue13(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(14, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue14(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(15, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue15(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(16, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue16(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(17, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue17(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(18, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue18(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(19, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue19(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(20, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue20(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(21, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue21(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(22, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue22(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(23, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue23(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(24, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue24(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(25, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue25(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(26, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue26(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(27, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue27(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(28, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue28(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(29, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue29(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(30, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue30(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(31, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue31(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(32, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue32(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(33, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue33(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(34, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue34(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(35, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue35(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
        putIfInRange(mapIndex(36, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), first, last, setting.getValue36(((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()));
    }

    // Two bytes per value, high byte first, placed at the offset of its key.
    private byte[] buildByteArray() {
        int first = firstKey();
        // The buffer covers the whole key span at two bytes per index. With first key 3 and last
        // key 5 it is 6 bytes long, and key 4 lands at offsets 2 and 3. An index with no key keeps
        // two zero bytes.
        byte[] data = new byte[(lastKey() - first + 1)  * 2];
        for (int i = 0; i < settingValues.size(); i++) {
            int bleIndex = settingValues.keyAt(i);
            int bleValue = settingValues.valueAt(i);
            // The high byte is stored before the low byte. A value of 0x0102 is written as 0x01
            // then 0x02.
            data[(bleIndex - first) * 2] = BytesUtil.highByteOfInt(bleValue);
            data[(bleIndex - first) * 2 + 1] = BytesUtil.lowByteOfInt(bleValue);
        }
        return data;
    }

    /**
     * Requires a non-empty map, as firstKey does.
     */
    private int lastKey() {
        return settingValues.keyAt(settingValues.size() - 1);
    }

    private int firstKey() {
        return settingValues.keyAt(0);
    }

    /**
     * Settings getValue200 to getValue210 go to positions 0 to 10, and getValue211 to getValue232
     * go to positions 15 to 36. No setting fills positions 11 to 14. A range that spans their keys
     * is therefore not contiguous, which sends the task down the read path.
     */
    private void collectFromSettings() {
        putIfPresent(mapIndex(0, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue200());
        putIfPresent(mapIndex(1, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue201());
        putIfPresent(mapIndex(2, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue202());
        putIfPresent(mapIndex(3, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue203());
        putIfPresent(mapIndex(4, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue204());
        putIfPresent(mapIndex(5, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue205());
        putIfPresent(mapIndex(6, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue206());
        putIfPresent(mapIndex(7, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue207());
        putIfPresent(mapIndex(8, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue208());
        putIfPresent(mapIndex(9, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue209());
        putIfPresent(mapIndex(10, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue210());
        putIfPresent(mapIndex(15, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue211());
        putIfPresent(mapIndex(16, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue212());
        putIfPresent(mapIndex(17, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue213());
        putIfPresent(mapIndex(18, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue214());
        putIfPresent(mapIndex(19, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue215());
        putIfPresent(mapIndex(20, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue216());
        putIfPresent(mapIndex(21, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue217());
        putIfPresent(mapIndex(22, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue218());
        putIfPresent(mapIndex(23, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue219());
        putIfPresent(mapIndex(24, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue220());
        putIfPresent(mapIndex(25, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue221());
        putIfPresent(mapIndex(26, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue222());
        putIfPresent(mapIndex(27, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue223());
        putIfPresent(mapIndex(28, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue224());
        putIfPresent(mapIndex(29, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue225());
        putIfPresent(mapIndex(30, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue226());
        putIfPresent(mapIndex(31, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue227());
        putIfPresent(mapIndex(32, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue228());
        putIfPresent(mapIndex(33, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue229());
        putIfPresent(mapIndex(34, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue230());
        putIfPresent(mapIndex(35, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue231());
        putIfPresent(mapIndex(36, ((BleDeviceManager.BleDeviceRegistry)host).getHumidityValue()), settings.getValue232());
    }

    @Override
    public void execute() {
        // The settings must be collected before isContiguous, firstKey and buildByteArray are
        // called, because all three read the map.
        collectFromSettings();

        final AbstractTask delegate;
        final int delegateCode;
        // When the keys are contiguous, the read is skipped and the data goes out in one write.
        if (isContiguous()) {
            // The header is 0 followed by the first key, so the receiver can place the block.
            // WriteSettingCharacteristicTask keeps only the low 8 bits of each header value.
            delegate = new WriteSettingCharacteristicTask(
                    0,
                    firstKey(),
                    buildByteArray()
            );
            delegateCode = 1;
        } else {
            // Values are missing inside the range: read the current ones first.
            delegate = new ReadSettingCharacteristicTask();
            delegateCode = 0;
        }
        // onSuccess branches on the code passed here: 0 means the read has finished and 1 means
        // the write has finished.
        executeDelegate(delegate, delegateCode);
    }

    @Override
    public void onSuccess() {
        switch (this.delegateCode) {
            case 0:
                // The cast holds because code 0 is only ever paired with a
                // ReadSettingCharacteristicTask.
                SettingCharacteristic settingData = ((ReadSettingCharacteristicTask) delegate).getSettingData();
                // The gaps are filled from the values read. Then the block is rebuilt over the
                // same first and last key that were taken from the settings.
                collectValues(settingData);
                // This is sent with code 1, so the next success reports completion to the listener
                // instead of starting another write.
                executeDelegate(new WriteSettingCharacteristicTask(
                        0,
                        firstKey(),
                        buildByteArray()
                ), 1);
                break;
            case 1:
                listener.onSuccess();
                break;
        }
    }

    @Override
    public void onError(int errorCode) {
        // A failure of either the read or the write ends the task and is passed on unchanged.
        // There is no retry.
        listener.onError(errorCode);
    }

    @Override
    protected String getTag() {
        return "SetSettingDataTask";
    }

}
