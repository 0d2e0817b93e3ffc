/*
 * Contract for a characteristic: a fixed UUID, an owning service and a raw byte value.
 */
package ble.gatt.core;

import java.util.UUID;

public interface Characteristic {
	/**
	 * UUID of the standard Client Characteristic Configuration descriptor (0x2902).
	 */
	UUID CLIENT_CONFIG_UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    UUID getUuid();
	void setService(GattService service);
	void setValue(byte[] value);
	GattService getService();
	byte[] getValue();
}
