/*
 * Implements ServiceTask and also listens to the inner task it runs. execute hands the inner task
 * the host from setConnection and this object as listener. onSuccess and onError clear the slot
 * before calling onComplete or onFailed, so a subclass can start the next inner task from inside
 * either callback.
 */
package app.bluetooth.task.core;

import android.os.Message;
import app.bluetooth.device.Tagged;
import ble.gatt.core.CharacteristicRequest;

/**
 * Runs at most one inner task at a time and routes messages to it. The base start reports step 1,
 * which RegisterNotificationTask treats as success, with result -1.
 */
public abstract class BleTask implements ServiceTask, d.c.a.a.a.b.c0.task.Task.TaskListener {

    /**
     * Set by setConnection and passed to every inner task in execute, so it must be set before the
     * first execute.
     */
    protected Tagged host;
    /**
     * Null while idle; set only by execute and cleared by onSuccess, onError and cancelCurrent.
     */
    protected d.c.a.a.a.b.c0.task.Task task;

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false while idle, so the message stays unconsumed.
        return task != null && task.handleMessage(msg);
    }

    @Override
    public void start(StepListener listener) {
        listener.onStepResult(1, -1);
    }

    @Override
    public boolean onCharacteristicData(CharacteristicRequest characteristicData) {
        return false;
    }

    @Override
    public void setConnection(Tagged connection) {
        host = connection;
    }

    @Override
    public void onSuccess() {
        // The finished task is kept so onComplete still receives it after the field is cleared.
        d.c.a.a.a.b.c0.task.Task lastTask = task;
        task = null;
        onComplete(lastTask);
    }

    @Override
    public void cancelCurrent() {
        if (task != null) {
            // No onFailed call follows a cancel; the task is simply dropped.
            task.cancel();
            task = null;
        }
    }

    protected void execute(d.c.a.a.a.b.c0.task.Task task) {
        // A second execute while one is running throws instead of queuing.
        if (this.task != null) {
            throw new RuntimeException();
        }
        this.task = task;
        task.init(host, this, null);
        this.task.execute();
    }

    protected abstract void onComplete(d.c.a.a.a.b.c0.task.Task task);

    protected abstract void onFailed(d.c.a.a.a.b.c0.task.Task task, int result);

    @Override
    public void onError(int result) {
        // Same hand-off as onSuccess: clear first so onFailed may call execute without hitting the
        // busy check.
        d.c.a.a.a.b.c0.task.Task lastTask = task;
        this.task = null;
        onFailed(lastTask, result);
    }
}
