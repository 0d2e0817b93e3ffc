/*
 * Declares the OAD service UUID. On construction it fills the inherited characteristicClasses map,
 * so that the identify UUID and the block UUID are each tied to their characteristic class.
 */
package app.oad.firmware;

import ble.gatt.core.ServiceBase;

import java.util.UUID;

public class OadService extends ServiceBase {

	public static final UUID SERVICE_UUID = UUID
			.fromString("f000ffc0-0451-4000-b000-000000000000");

	public OadService() {
		registerCharacteristics();
	}

	private void registerCharacteristics() {
		characteristicClasses.put(IdentifyCharacteristic.IDENTIFY_UUID,
				IdentifyCharacteristic.class);
		characteristicClasses.put(BlockCharacteristic.BLOCK_UUID,
				BlockCharacteristic.class);
	}

	@Override
	public UUID getUuid() {
		return SERVICE_UUID;
	}

}
