package d.c.a.a.a.b.c0.task;

import android.os.Message;

import app.bluetooth.device.Tagged;

/**
 * A task finishes by calling exactly one listener method; returning true from handleMessage
 * consumes the message.
 */
public interface Task {

    // Listener for task events.

    interface TaskListener {
        /**
         * code is one of the numeric error codes each task reports.
         */
        void onError(int code);

        void onSuccess();
    }

    boolean handleMessage(Message msg);

    void execute();

    // Terminate running task related actions.
    // There is no callback for this.
    void cancel();

    /**
     * <p>
     * Starts the task by calling execute().
     */
    void start();

    /**
     * Creates the next predefined task from the class given to init(), or returns null.
     */
    Task createNext();

    /**
     * Called before execute();
     */
    void init(Tagged manager, TaskListener listener, Class taskClass);

}
