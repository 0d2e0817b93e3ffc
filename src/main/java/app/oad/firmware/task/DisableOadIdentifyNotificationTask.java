/*
 * Describes a descriptor write on the identify characteristic of the OAD service. It matches
 * EnableOadIdentifyNotificationTask except that its second flag is false and its integer code
 * differs.
 */
package app.oad.firmware.task;

import app.bluetooth.task.core.DescriptorWriteTask;
import app.oad.firmware.IdentifyCharacteristic;
import app.oad.firmware.OadService;

public class DisableOadIdentifyNotificationTask extends DescriptorWriteTask {

	DisableOadIdentifyNotificationTask() {
		super(OadService.SERVICE_UUID,IdentifyCharacteristic.IDENTIFY_UUID,
				false, false, 5703002);
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	private static final String TAG = "DisableOadIdentifyNotificationTask";
}
