/*
 * Contract for a queue that runs asynchronous tasks one at a time and reports progress to a
 * QueueListener. Messages reach the running task through handleMessage().
 */
package d.c.a.a.a.b.c0.task;

import android.os.Message;

/**
 * <p>
 * 任务队列。
 * <p>
 * 基础功能是将异步类型的任务放到队列中依次执行。
 */
public interface TaskQueue {

    interface QueueListener {

        void onResult(TaskQueue taskQueue, Object data, boolean defined);

        // 单个任务执行完毕后，会调用。
        void onTaskFinished(TaskQueue taskQueue, Task task, boolean defined);

        void onTaskUpdate(TaskQueue taskQueue, Task task, int index, boolean defined);

        // 预定义的任务执行完毕后调用。
        void onStateChanged(Status status);

        enum Status {
            // 预定义的任务执行完毕。
            DONE,

            // 错误！
            ERROR
        }
    }

    /**
     * In BaseTaskQueue, true means the running task consumed the message.
     */
    boolean handleMessage(Message msg);

    void setListener(QueueListener listener);

    void start();

    void stop();

    // 添加一个任务到队列中。
    // 添加了一个任务，不一定立即执行，根据队列的前一个元素的状态，和队列的状态而定。
    // 队列中只能有一项异步任务在运行中。
    void addTask(Task task);

}
