/*
 * Carries the service UUID, the characteristic UUID and the raw bytes that
 * DeviceProfile.resolveCharacteristic uses to build and fill a characteristic.
 */
package ble.gatt.core;

import java.util.UUID;

public class CharacteristicRequest {
    public final UUID serviceUuid;
    public final UUID characteristicUuid;
    public byte[] value;

    public CharacteristicRequest(
    		UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.value = value;
    }
}
