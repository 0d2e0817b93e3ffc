/*
 * Starts each ServiceTask the host provides, one after another, with this task as their
 * StepListener. Step 1 starts the next task. Any other step ends the whole run with the reported
 * result. Messages go only to the task currently running, and success is reported once the list is
 * exhausted.
 */
package app.bluetooth.task.core;

import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.AbstractTask;

import java.util.ArrayList;
import java.util.List;

public class RegisterNotificationTask extends AbstractTask implements ServiceTask.StepListener {

    /**
     * Starts at -1 so the first pre-increment selects index 0; with two tasks, indices 0 and 1 run
     * and then 2 equals the size, which reports success.
     */
    private int index = -1;
    /**
     * Copied from the host at execute, so later changes to the host's list do not affect this run.
     */
    private List<ServiceTask> tasks = new ArrayList<>();
    private ServiceTask currentTask;

    @Override
    protected String getTag() {
        return "RegisterNotificationTask";
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false before the first task starts.
        return currentTask != null && currentTask.handleMessage(msg);
    }

    @Override
    public void execute() {
        tasks.addAll(((BleDeviceRegistry) host).getTasks());
        startNextTask();
    }

    private void startNextTask() {
        // An empty list reports success immediately.
        if (++index < tasks.size()) {
            currentTask = tasks.get(index);
            currentTask.start(this);
        } else {
            listener.onSuccess();
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onStepResult(int step, int result) {
        // BleTask's default start reports step 1, so such tasks are passed over at once.
        if (step == 1) {
            startNextTask();
        } else {
            listener.onError(result);
        }
    }
}
