/*
 * Describes a descriptor write on the identify characteristic with the second flag true.
 * CheckFirmwareTask runs it first and ends with DisableOadIdentifyNotificationTask, which passes
 * false instead.
 */
package app.oad.firmware.task;

import app.bluetooth.task.core.DescriptorWriteTask;
import app.oad.firmware.IdentifyCharacteristic;
import app.oad.firmware.OadService;

public class EnableOadIdentifyNotificationTask extends DescriptorWriteTask {

	EnableOadIdentifyNotificationTask() {
		super(OadService.SERVICE_UUID, IdentifyCharacteristic.IDENTIFY_UUID,
				false, true, 5703000);
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	private static final String TAG = "EnableOadIdentifyNotificationTask";
}
