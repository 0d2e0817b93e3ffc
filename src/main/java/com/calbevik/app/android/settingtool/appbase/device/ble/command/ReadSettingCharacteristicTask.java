/*
 * Reads the setting characteristic of the controller service, and SettingHandler passes the result
 * of getSettingData to onSettingRead when the task completes.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.SettingCharacteristic;
import app.bluetooth.task.core.CharacteristicReadTask;

class ReadSettingCharacteristicTask extends CharacteristicReadTask {

	ReadSettingCharacteristicTask() {
		super(ControllerService.serviceUuid, SettingCharacteristic.settingUuid, 5702007);
	}
	
	@Override
	protected String getTag() {
		return "ReadSettingCharacteristicTask";
	}

	/**
	 * Casts the characteristic held by the base read task; callers use it only after completion.
	 */
	public SettingCharacteristic getSettingData() {
		return (SettingCharacteristic) characteristic;
	}

}
