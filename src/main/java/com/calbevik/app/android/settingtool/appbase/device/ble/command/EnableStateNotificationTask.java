/*
 * Writes the descriptor of the state characteristic in the controller service to enable its
 * notifications; SettingHandler.start runs it first, and its success starts the setting
 * notification task.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.StateCharacteristic;
import app.bluetooth.task.core.DescriptorWriteTask;

class EnableStateNotificationTask extends DescriptorWriteTask {

	public EnableStateNotificationTask() {
		super(ControllerService.serviceUuid, StateCharacteristic.stateUuid, false, true, 5702000);
	}

	@Override
	protected String getTag() {
		return "EnableStateNotificationTask";
	}

}
