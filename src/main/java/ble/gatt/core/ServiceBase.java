/*
 * Builds characteristics by reflection from a UUID-to-class map that subclasses fill, and binds
 * each new instance to this service.
 */
package ble.gatt.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class ServiceBase implements GattService {
    protected Map<UUID, Class> characteristicClasses =
			new HashMap<UUID, Class>();

	@Override
	public Characteristic createCharacteristic(UUID uuid) {
		Characteristic characteristic;
		try {
			// An unregistered UUID gives null from the map, so this line throws. That exception is
			// rethrown as a RuntimeException, as is any failure to instantiate the class.
			characteristic = (Characteristic)
					characteristicClasses.get(uuid).newInstance();
			characteristic.setService(this);
			return characteristic;
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}
}
