/*
 * Reads the state characteristic of the controller service; GetStateCharacteristicTask runs it as
 * its delegate and converts the result into Device models.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.StateCharacteristic;
import app.bluetooth.task.core.CharacteristicReadTask;

class ReadStateCharacteristicTask extends CharacteristicReadTask {

	ReadStateCharacteristicTask() {
		super(ControllerService.serviceUuid, StateCharacteristic.stateUuid, 5702003);
	}

	@Override
	protected String getTag() {
		return "ReadStateCharacteristicTask";
	}

	/**
	 * Casts the base task's characteristic; called from GetStateCharacteristicTask.onSuccess after
	 * the read finishes.
	 */
	StateCharacteristic getStateData() {
		return (StateCharacteristic) characteristic;
	}

}
