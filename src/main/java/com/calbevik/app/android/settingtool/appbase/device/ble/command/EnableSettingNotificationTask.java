/*
 * Writes the descriptor of the setting characteristic in the controller service to enable its
 * notifications; SettingHandler runs it after the state notification task succeeds and starts the
 * debug task next.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.SettingCharacteristic;
import app.bluetooth.task.core.DescriptorWriteTask;

class EnableSettingNotificationTask extends DescriptorWriteTask {

	public EnableSettingNotificationTask() {
		super(ControllerService.serviceUuid, SettingCharacteristic.settingUuid, false, true, 5702001);
	}

	@Override
	protected String getTag() {
		return "EnableSettingNotificationTask";
	}

}
