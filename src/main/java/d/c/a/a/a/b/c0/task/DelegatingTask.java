/*
 * Base for tasks that run another task inside themselves and act as its listener, so the
 * delegate's onSuccess() and onError() reach the subclass. While a delegate is set, messages are
 * forwarded to it.
 */
package d.c.a.a.a.b.c0.task;

import android.os.Message;

import app.util.AppLog;

public abstract class DelegatingTask extends AbstractTask implements Task.TaskListener {

    protected Task delegate;
    /**
     * -1 means no delegate is running; the code given to executeDelegate() lets the subclass tell
     * which step reported back.
     */
    protected int delegateCode = -1;

    @Override
    public boolean handleMessage(Message msg) {
        return delegate != null && delegate.handleMessage(msg);
    }

    @Override
    public void cancel() {
        AppLog.debug(getTag(), "cancel()");

        // The delegate is cancelled and dropped, and the code reset, so later messages are no
        // longer forwarded.
        if (delegate != null) {
            delegate.cancel();
            delegate = null;
        }
        delegateCode = -1;
    }

    protected void executeDelegate(Task delegate, int code) {
        AppLog.debug(getTag(), "executeTask(" + delegate + ", " + code + ")");

        // The delegate gets a null class, so its createNext() returns null.
        delegate.init(host, this, null);
        // Both fields are set before execute(), so a delegate that reports back inside execute()
        // is already matched to its code.
        this.delegate = delegate;
        this.delegateCode = code;
        delegate.execute();
    }

}
