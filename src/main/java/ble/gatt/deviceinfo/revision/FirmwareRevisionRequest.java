/*
 * Read task for the firmware revision characteristic of the Device Information service.
 * RevisionReader tells its results apart from the other reads by this class.
 */
package ble.gatt.deviceinfo.revision;

import app.bluetooth.task.core.CharacteristicReadTask;
import ble.gatt.deviceinfo.DeviceInfoService;
import ble.gatt.deviceinfo.FirmwareRevisionCharacteristic;

class FirmwareRevisionRequest extends CharacteristicReadTask {
	private static final String name = null;

	FirmwareRevisionRequest() {
		// The third argument is a numeric code passed unchanged to CharacteristicReadTask.
		super(DeviceInfoService.DEVICE_INFO_SERVICE_UUID,
                FirmwareRevisionCharacteristic.FIRMWARE_REVISION_UUID, 5842003);
	}

	@Override
	protected String getTag() {
		return name;
	}
	
	public FirmwareRevisionCharacteristic getFirmwareRevisionCharacteristic() {
		// The cast expects the inherited characteristic field to hold a
		// FirmwareRevisionCharacteristic; any other type throws ClassCastException.
		return (FirmwareRevisionCharacteristic) characteristic;
	}
}
