/*
 * Read task for the hardware revision characteristic of the Device Information service.
 * RevisionReader tells its results apart from the other reads by this class.
 */
package ble.gatt.deviceinfo.revision;

import app.bluetooth.task.core.CharacteristicReadTask;
import ble.gatt.deviceinfo.DeviceInfoService;
import ble.gatt.deviceinfo.HardwareRevisionCharacteristic;

class HardwareRevisionRequest extends CharacteristicReadTask {
	private static final String name = null;

	HardwareRevisionRequest() {
		// The third argument is a numeric code passed unchanged to CharacteristicReadTask.
		super(
                DeviceInfoService.DEVICE_INFO_SERVICE_UUID,
				HardwareRevisionCharacteristic.HARDWARE_REVISION_UUID,
                5842004);
	}

	@Override
	protected String getTag() {
		return name;
	}
	
	public HardwareRevisionCharacteristic getHardwareRevisionCharacteristic() {
		// The cast expects the inherited characteristic field to hold a
		// HardwareRevisionCharacteristic; any other type throws ClassCastException.
		return (HardwareRevisionCharacteristic) characteristic;
	}
}
