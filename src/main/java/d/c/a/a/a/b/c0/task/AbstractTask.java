/*
 * Base for tasks that holds the host, the completion listener and the class of the predefined task
 * that follows. init() must run before start() or execute(), because subclasses read host and
 * listener there. start() only calls execute().
 */
package d.c.a.a.a.b.c0.task;

import app.bluetooth.device.Tagged;
import app.util.AppLog;

public abstract class AbstractTask implements Task {

    protected Tagged host;
    protected TaskListener listener;
    protected Class taskClass;

    @Override
    public void start() {
        execute();
    }

    @Override
    public Task createNext() {
        // A null taskClass ends a predefined chain. A class that cannot be built with a no-arg
        // constructor is logged and also yields null.
        if (taskClass != null) {
            try {
                return (Task) taskClass.newInstance();
            } catch (Exception e) {
                AppLog.errorThrowable(getTag(), "", e);
            }
        }
        return null;
    }

    @Override
    public void init(Tagged host, TaskListener listener, Class taskClass) {
        this.host = host;
        this.listener = listener;
        this.taskClass = taskClass;
    }

    protected abstract String getTag();
}
