/*
 * Builds and fills the ten sensor entries used to report state values. createPayloads makes SENSOR
 * devices with ids 0 to 9 and empty byte arrays. fillPayloads then maps each id to an
 * even-numbered word of a StateCharacteristic and stores that word as its decimal text.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import app.protocol.model.Device;
import app.protocol.model.DeviceType;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.StateCharacteristic;
import java.util.ArrayList;
import java.util.List;

public class SettingPayloads {

    /**
     * Each entry is chosen by id, not by its place in the array. Id n reads word 2n, so id 3 reads
     * getWord6. Any id outside 0 to 9 throws.
     */
    static void fillPayloads(StateCharacteristic sensor,
                             Device[] sensorPayloads) {
        for (Device sensorPayload : sensorPayloads) {
            switch (sensorPayload.getId()) {
                case 0:
                    // The number is stored as text bytes in the platform default charset. A word
                    // value of 250 becomes the bytes of "250".
                    sensorPayload.setBytes(String.valueOf(sensor.getWord0()).getBytes());
                    break;
                case 1:
                    sensorPayload.setBytes(String.valueOf(sensor.getWord2()).getBytes());
                    break;
                case 2:
                    sensorPayload.setBytes(String.valueOf(sensor.getWord4()).getBytes());
                    break;
                case 3:
                    sensorPayload.setBytes(String.valueOf(sensor.getWord6()).getBytes());
                    break;
                case 4:
                    sensorPayload.setBytes(String.valueOf(sensor.getWord8()).getBytes());
                    break;
                case 5:
                    sensorPayload.setBytes(String.valueOf(sensor.getWord10()).getBytes());
                    break;
                case 6:
                    sensorPayload.setBytes(String.valueOf(sensor.getWord12()).getBytes());
                    break;
                case 7:
                    sensorPayload.setBytes(String.valueOf(sensor.getWord14()).getBytes());
                    break;
                case 8:
                    sensorPayload.setBytes(String.valueOf(sensor.getWord16()).getBytes());
                    break;
                case 9:
                    sensorPayload.setBytes(String.valueOf(sensor.getWord18()).getBytes());
                    break;
                // An id with no word mapped stops filling at that entry. Entries later in the
                // array are left unchanged.
                default: throw new RuntimeException();
            }
        }
    }

    public static Device[] createPayloads() {
        List<Device> sensorPayloads = new ArrayList<>();
        // The ids 0 to 9 match the cases in fillPayloads, so entries from here never reach the
        // throwing default.
        for (int i = 0; i < 10; i++) {
            sensorPayloads.add(new Device(DeviceType.SENSOR, Integer.valueOf(i),
                    null, new byte[0]));
        }
        return sensorPayloads.toArray(new Device[sensorPayloads.size()]);
    }

}
