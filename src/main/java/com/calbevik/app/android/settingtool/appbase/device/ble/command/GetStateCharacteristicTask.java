/*
 * Reads the state characteristic through a delegated read task and passes the result with a
 * caller-supplied Device array to SettingPayloads.fillPayloads, so SettingHandler can hand that
 * same array to onStateRead.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.StateCharacteristic;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.protocol.model.Device;

class GetStateCharacteristicTask extends DelegatingTask {

	/**
	 * Held by reference, not copied; getStates returns this same array after it has been passed to
	 * fillPayloads.
	 */
	private final Device[] states;
	
	GetStateCharacteristicTask(Device[] models) {
		this.states = models;
	}
	
	Device[] getStates() {
		return this.states;
	}
	
	@Override
	public void execute() {
		executeDelegate(new ReadStateCharacteristicTask(), 0);
	}

	@Override
	public void onSuccess() {
		StateCharacteristic characteristic = ((ReadStateCharacteristicTask) delegate).getStateData();
		SettingPayloads.fillPayloads(characteristic, this.states);
		this.listener.onSuccess();
	}

	@Override
	public void onError(int errorCode) {
		this.listener.onError(errorCode);
	}

	@Override
	protected String getTag() {
		return "GetStateCharacteristicTask";
	}

}
