/*
 * Enables notifications for the debug characteristic of the controller service by writing its
 * descriptor; SettingHandler runs it third in the start chain, after the setting notification task
 * succeeds.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.DebugCharacteristic;
import app.bluetooth.task.core.DescriptorWriteTask;

class EnableDebugNotificationTask extends DescriptorWriteTask {

	public EnableDebugNotificationTask() {
		super(ControllerService.serviceUuid, DebugCharacteristic.debugUuid, false, true, 5702002);
	}

	@Override
	protected String getTag() {
		return "EnableDebugNotificationTask";
	}

}
