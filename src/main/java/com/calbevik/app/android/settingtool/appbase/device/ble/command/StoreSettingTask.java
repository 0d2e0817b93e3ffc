/*
 * Runs a single WriteStateCharacteristicTask, passing true and four nulls, and reports its success
 * or error unchanged to the listener.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import d.c.a.a.a.b.c0.task.DelegatingTask;

class StoreSettingTask extends DelegatingTask {

    @Override
    public void execute() {
        // There is only one delegate, so onSuccess does not need to check the code 0 given here.
        executeDelegate(new WriteStateCharacteristicTask(
                        true,
                        null,
                        null,
                        null,
                        null
                ), 0);
    }

    @Override
    public void onSuccess() {
        listener.onSuccess();
    }

    @Override
    public void onError(int errorCode) {
        listener.onError(errorCode);
    }

    @Override
    protected String getTag() {
        return "StoreTask";
    }

}
