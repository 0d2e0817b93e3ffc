package d.c.a.a.a.b.c0.task;

import android.os.Message;

import app.bluetooth.device.Tagged;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * onError(int) from Task.TaskListener is not implemented here, so concrete queues decide what a
 * failed task does.
 */
public abstract class BaseTaskQueue implements TaskQueue, Task.TaskListener {

    private final Tagged host;

    protected ArrayList<Task> taskQueue = new ArrayList<>();
    protected QueueListener listener;

    /**
     * Maps each predefined task class to the class that runs after it, and insertion order makes
     * the first key the start. Example: {A→B, B→null} builds A with follow-up B. A's success makes
     * createNext() build B, which gets a null follow-up. B's success then ends the chain.
     */
    private LinkedHashMap<Class, Class> predefinedMap = new LinkedHashMap<>();
    /**
     * False while the predefined chain runs; executeNext() returns early until it is true, so
     * added tasks wait in taskQueue.
     */
    protected boolean predefinedDone;

    protected Task currentTask;

    public BaseTaskQueue(Tagged host) {
        this.host = host;
        predefinedMap.putAll(createPredefinedMap());
    }

    protected abstract String getTag();

    /**
     * 预定义的任务，如果有，由对应的按顺序的任务组成。
     * 在执行完预定义的任务后，才会执行队列外加的任务。
     */
    protected Map<Class, Class> createPredefinedMap() {
        return new LinkedHashMap<>();
    }

    /**
     * 预定义的任务都执行完成后回调。
     */
    private void onPredefinedDone() {

    }

    private void executePredefined(Task currentTask) {
        AppLog.debug(getTag(), "executePredefinedTask(" + currentTask + ")");

        // The follow-up is looked up by the runtime class of the task just built, so only classes
        // listed as keys continue the chain.
        Class predefinedTaskClass = predefinedMap.get(currentTask.getClass());
        runPredefined(currentTask, predefinedTaskClass);
    }

    private void runPredefined(Task currentTask, Class predefinedTaskClass) {
        AppLog.debug(getTag(), "executePredefinedTask(" + currentTask + ", " + predefinedTaskClass + ")");

        // 设置 complete 后的回调。
        currentTask.init(getHost(), BaseTaskQueue.this, predefinedTaskClass);
        // currentTask is set before execute(), so a task that reports success inside execute() is
        // already the one onSuccess() handles.
        BaseTaskQueue.this.currentTask = currentTask;

        // 执行。
        currentTask.execute();
    }

    private void startPredefined(Class taskClass) {
        AppLog.debug(getTag(), "executePredefinedTask(" + taskClass + ")");

        Class predefinedTaskClass = predefinedMap.get(taskClass);

        try {
            // A class that cannot be built is only logged; no task starts and predefinedDone stays
            // false.
            Task instance = (Task) taskClass.newInstance();
            runPredefined(instance, predefinedTaskClass);
        } catch (Exception e) {
            AppLog.errorThrowable(getTag(), "", e);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the running task sees the message; with no current task every message returns
        // false.
        if (currentTask != null && currentTask.handleMessage(msg)) {
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        AppLog.debug(getTag(), "start()");

        // With no predefined tasks, DONE is reported at once and added tasks can start right away.
        if (predefinedMap.isEmpty()) {
            // 将外加的异步任务直接执行。
            predefinedDone = true;
            onPredefinedDone();
            listener.onStateChanged(QueueListener.Status.DONE);
            executeNext();
            return;
        }

        // 等预定义的前置任务都执行完毕，再处理外加的异步任务。
        predefinedDone = false;
        // Starts with the first key; later steps follow the map values through createNext().
        startPredefined(predefinedMap.keySet().iterator().next());
    }

    @Override
    public void stop() {
        AppLog.debug(getTag(), "stop()");

        // cancel() gives no callback, so the current task is cleared here; predefinedDone keeps
        // its value.
        if (currentTask != null) {
            currentTask.cancel();
            clearCurrent();
        }
        taskQueue.clear();
    }


    @Override
    public void addTask(Task task) {
        AppLog.debug(getTag(), "addTask(" + task + ")");

        // The task starts at once only when the chain is done and nothing is running; otherwise it
        // waits in taskQueue.
        taskQueue.add(task);
        executeNext();
    }

    @Override
    public void setListener(QueueListener queueListener) {
        this.listener = queueListener;
    }

    @Override
    public void onSuccess() {
        AppLog.debug(getTag(), "onDone()");

        // The third argument is true for a predefined task and false for an added one.
        listener.onTaskFinished(this, currentTask, !predefinedDone);

        if (predefinedDone) {
            clearCurrent();
        } else {
            // The finished predefined task builds its follow-up. A non-null one becomes current
            // and runs, and executeNext() is skipped until the chain ends.
            Task task = currentTask.createNext();
            if (task != null) {
                executePredefined(task);
                return;
            }
            clearCurrent();
            // DONE is reported when the chain ends, and then executeNext() starts any task added
            // meanwhile.
            predefinedDone = true;
            onPredefinedDone();
            listener.onStateChanged(QueueListener.Status.DONE);
        }
        executeNext();
    }

    protected void clearCurrent() {
        currentTask = null;
    }

    protected void executeNext() {
        AppLog.debug(getTag(), "executeNormalTaskIfNeed()");
        if (!predefinedDone) {
            return;
        }

        AppLog.debug(getTag(), "mPredefinedTasksOver=" + predefinedDone);

        if (currentTask == null && taskQueue.size() > 0) {
            // Added tasks are taken in the order they were added, one at a time.
            Task task = taskQueue.remove(0);

            // Added tasks get a null class, so their createNext() returns null.
            task.init(getHost(), BaseTaskQueue.this, null);
            currentTask = task;

            AppLog.debug(getTag(), "execute " + task);
            task.execute();
        } else {
            if (currentTask != null) {
                AppLog.debug(getTag(), "there is one running task.");
            } else if (taskQueue.size() == 0) {
                AppLog.debug(getTag(), "there is no tasks in the queue.");
            }
        }
    }

    protected Tagged getHost() {
        return host;
    }
}
