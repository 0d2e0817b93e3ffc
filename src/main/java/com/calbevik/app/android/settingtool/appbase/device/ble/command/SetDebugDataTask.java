/*
 * Performs a read, merge, write, read cycle on the debug characteristic: it reads the current
 * words, replaces those the DeviceConfig overrides, writes them back, then reads again so
 * getDebugResult reflects what the device returns. The delegate code 0, 1 or 2 in onSuccess tells
 * which step just finished; any failing step goes straight to onError.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.DebugCharacteristic;
import d.c.a.a.a.b.c0.task.DelegatingTask;

class SetDebugDataTask extends DelegatingTask {

	private final app.device.config.DeviceConfig overrides;

	/**
	 * Null until the final read succeeds.
	 */
	private DebugCharacteristic debugResult;

	SetDebugDataTask(app.device.config.DeviceConfig adjustment) {
		this.overrides = adjustment;
	}

	public DebugCharacteristic getDebugResult() {
		return this.debugResult;
	}

	@Override
	public void execute() {
		executeDelegate(new ReadDebugCharacteristicTask(), 0);
	}

	@Override
	public void onSuccess() {
		int code = delegateCode;

		switch (code) {
			case 0: {
				DebugCharacteristic characteristic = ( ( ReadDebugCharacteristicTask ) delegate ).getDebugData();
				// Each null override keeps the device's current word, e.g. value100 null keeps
				// word0, while value103 set to 5 replaces word6 with 5.
				WriteDebugCharacteristicTask command = new WriteDebugCharacteristicTask(
						overrides.getValue100() == null ? characteristic.getWord0() : overrides.getValue100(),
						overrides.getValue103() == null ? characteristic.getWord6() : overrides.getValue103(),
						overrides.getValue102() == null ? characteristic.getWord4() : overrides.getValue102(),
						overrides.getValue101() == null ? characteristic.getWord2() : overrides.getValue101(),
						overrides.getValue104() == null ? characteristic.getWord8() : overrides.getValue104());
				executeDelegate(command, 1);
				break;
			}
			case 1: {
				executeDelegate(new ReadDebugCharacteristicTask(), 2);
				break;
			}
			case 2: {
				this.debugResult = ( ( ReadDebugCharacteristicTask ) delegate ).getDebugData();
				this.listener.onSuccess();
				break;
			}
		}
	}

	@Override
	public void onError(int errorCode) {
		this.listener.onError(errorCode);
	}

	@Override
	protected String getTag() {
		return "SetDebugDataTask";
	}

}
