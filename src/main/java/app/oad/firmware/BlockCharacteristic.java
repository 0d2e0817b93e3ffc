/*
 * Models the OAD service characteristic with the block UUID; it needs no handling when its value
 * changes, so onValueChanged is empty.
 */
package app.oad.firmware;

import ble.gatt.core.BaseCharacteristic;

import java.util.UUID;

public class BlockCharacteristic extends BaseCharacteristic {

	public static final UUID BLOCK_UUID = UUID
			.fromString("f000ffc2-0451-4000-b000-000000000000");

	@Override
	public UUID getUuid() {
		return BLOCK_UUID;
	}

	@Override
	protected void onValueChanged() {
		// nothing to do
	}

}
