/*
 * Runs a replaceable current state on an Android Looper. Messages sent through getSmHandler arrive
 * on that looper's thread and go to the current state, while transitionTo swaps states with exit
 * and enter calls. Dispatch and transition share the object lock, so no message is handled midway
 * through a transition.
 */
package app.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import app.util.AppLog;

/** 可定制状态的状态机。 */
public abstract class StateMachine {
    private static class SmHandler extends Handler {
        private final StateMachine stateMachine;

        SmHandler(Looper looper, StateMachine sm) {
            super(looper);
            stateMachine = sm;
        }

        @Override
        public void handleMessage(Message msg) {
            stateMachine.dispatchMessage(msg);
        }
    }

    /**
     * currentState starts null, so transitionTo must run before the first message arrives.
     */
    private synchronized void dispatchMessage(Message msg) {
        AppLog.debug(getName(), "handleMessage(" + msg + (getWhatToString(msg.what) != null ?
                "[" + getWhatToString(msg.what) + "]" : "") + ")");
        currentState.handleMessage(msg);
    }

    protected String getWhatToString(int what) {
        return null;
    }

    protected abstract String getName();

    private Handler smHandler;
    protected State currentState;

    public StateMachine(Looper looper) {
        smHandler = new SmHandler(looper, this);
    }

    public Handler getSmHandler() {
        return smHandler;
    }

    /**
     * A transition to the current state does nothing; otherwise the old state exits before the new
     * one is assigned and entered, so enter already sees itself as current.
     */
    public synchronized void transitionTo(State newState) {
        if (currentState == newState) {
            return;
        }
        AppLog.debug(getName(), "move state from " + currentState + " to " + newState);

        if(currentState != null) {
            currentState.exit();
        }
        currentState = newState;
        currentState.enter();
    }
}
