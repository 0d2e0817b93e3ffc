/*
 * Reads the status characteristic and writes it through CloseEngineerModeTask only when bit 0x80
 * is set; otherwise it succeeds at once without a write. Step 0 is the read and step 1 the write,
 * and a failure in either is reported as 5842020.
 */
package app.bluetooth.task.write;

import device.settings.services.StatusCharacteristic;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.util.AppLog;

class CloseEngineerModeIfNeedTask extends DelegatingTask {

    @Override
    public void execute() {
        executeDelegate(new ReadFeatureStateTask(), 0);
    }


    @Override
    public void onSuccess() {
        switch (delegateCode) {
            case 0: {
                final StatusCharacteristic status = ((ReadFeatureStateTask)delegate).getFeatureState();
                // Example: a status of 0x90 has 0x80 set, so the write runs; a status of 0x50 does
                // not, so the task finishes.
                final boolean engineerOn = status.isFlag80();
                if (engineerOn) {
                    AppLog.debug("CloseEngineerModeIfNeedTask", "close engineer mode");
                    executeDelegate(new CloseEngineerModeTask(), 1);
                } else {
                    AppLog.debug("CloseEngineerModeIfNeedTask", "not engineer mode, do nothing");
                    listener.onSuccess();
                }
                break;
            }
            case 1:{
                listener.onSuccess();
                break;
            }
        }
    }

    @Override
    public void onError(int error) {
        listener.onError(5842020);
    }

    @Override
    protected String getTag() {
        return "CloseEngineerModeIfNeedTask";
    }
}
