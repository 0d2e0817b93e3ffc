/*
 * Reads the debug characteristic of the controller service; SettingHandler runs it alone to report
 * the data, and SetDebugDataTask runs it both before and after its write.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.DebugCharacteristic;
import app.bluetooth.task.core.CharacteristicReadTask;

class ReadDebugCharacteristicTask extends CharacteristicReadTask {

	ReadDebugCharacteristicTask() {
		super(ControllerService.serviceUuid, DebugCharacteristic.debugUuid, 5702005);
	}

	@Override
	protected String getTag() {
		return "ReadDebugCharacteristicTask";
	}

	/**
	 * Casts the characteristic held by the base read task; callers use it only after the read has
	 * succeeded.
	 */
	public DebugCharacteristic getDebugData() {
		return (DebugCharacteristic) characteristic;
	}

}
