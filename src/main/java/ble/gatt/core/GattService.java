/*
 * Contract for a GATT service: its UUID and a factory that builds its characteristics by UUID.
 */
package ble.gatt.core;

import java.util.UUID;

public interface GattService {
	UUID getUuid();
	Characteristic createCharacteristic(UUID characteristicUuid);
}
