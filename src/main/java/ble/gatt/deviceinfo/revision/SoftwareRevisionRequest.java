/*
 * Read task for the software revision characteristic of the Device Information service.
 * RevisionReader tells its results apart from the other reads by this class.
 */
package ble.gatt.deviceinfo.revision;

import app.bluetooth.task.core.CharacteristicReadTask;
import ble.gatt.deviceinfo.DeviceInfoService;
import ble.gatt.deviceinfo.SoftwareRevisionCharacteristic;

class SoftwareRevisionRequest extends CharacteristicReadTask {
	private static final String name = null;

	SoftwareRevisionRequest() {
		// The third argument is a numeric code passed unchanged to CharacteristicReadTask.
		super(
                DeviceInfoService.DEVICE_INFO_SERVICE_UUID,
				SoftwareRevisionCharacteristic.SOFTWARE_REVISION_UUID,
                5842005);
	}

	@Override
	protected String getTag() {
		return name;
	}
	
	public SoftwareRevisionCharacteristic getSoftwareRevisionCharacteristic() {
		// The cast expects the inherited characteristic field to hold a
		// SoftwareRevisionCharacteristic; any other type throws ClassCastException.
		return (SoftwareRevisionCharacteristic) characteristic;
	}
}
