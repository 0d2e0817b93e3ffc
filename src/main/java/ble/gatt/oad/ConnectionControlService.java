/*
 * Service identified by a vendor 128-bit UUID with no registered characteristics, so
 * createCharacteristic throws for every UUID. Here it serves only as a UUID to look up on the
 * device.
 */
package ble.gatt.oad;

import ble.gatt.core.ServiceBase;

import java.util.UUID;

public class ConnectionControlService extends ServiceBase {
	public static final UUID CONNECTION_CONTROL_SERVICE_UUID =
            UUID.fromString("f000ccc0-0451-4000-b000-000000000000");

	@Override
	public UUID getUuid() {
		return CONNECTION_CONTROL_SERVICE_UUID;
	}
}
