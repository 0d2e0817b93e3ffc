/*
 * Writes the state characteristic with only its second argument set, to true, and all others null,
 * and reports the delegate's result unchanged to its listener.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import d.c.a.a.a.b.c0.task.DelegatingTask;

class ResetTask extends DelegatingTask {
	@Override
	public void execute() {
		executeDelegate(new WriteStateCharacteristicTask(null, true, null,
				null, null), 0);
	}

	@Override
	public void onSuccess() {
		this.listener.onSuccess();
	}

	@Override
	public void onError(int errorCode) {
		this.listener.onError(errorCode);
	}

	@Override
	protected String getTag() {
		return "ResetTask";
	}
}
