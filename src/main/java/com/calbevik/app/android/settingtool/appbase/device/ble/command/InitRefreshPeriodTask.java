/*
 * Writes the state characteristic once, with the first two arguments null and the last three set
 * to 10, as the final step of SettingHandler's start chain.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import d.c.a.a.a.b.c0.task.DelegatingTask;

public class InitRefreshPeriodTask extends DelegatingTask {

	@Override
	public void execute() {
		executeDelegate(new WriteStateCharacteristicTask(null, null, 10,
				10, 10), 0);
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
		return "InitRefreshPeriodTask";
	}

}
