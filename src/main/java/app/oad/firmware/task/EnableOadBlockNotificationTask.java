/*
 * Describes a descriptor write on the block characteristic of the OAD service, with the second
 * flag true. SendFirmwareFileTask runs it as its first step.
 */
package app.oad.firmware.task;

import app.bluetooth.task.core.DescriptorWriteTask;
import app.oad.firmware.BlockCharacteristic;
import app.oad.firmware.OadService;

public class EnableOadBlockNotificationTask extends DescriptorWriteTask {

	EnableOadBlockNotificationTask() {
		super(OadService.SERVICE_UUID, BlockCharacteristic.BLOCK_UUID,
				false, true, 5703003);
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	private static final String TAG = "EnableOadBlockNotificationTask";
}
