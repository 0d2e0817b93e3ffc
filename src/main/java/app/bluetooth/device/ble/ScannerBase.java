package app.bluetooth.device.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.bluetooth.device.DeviceEvents;
import app.bluetooth.device.ScanInformation;
import app.bluetooth.device.TransportType;
import app.statemachine.BaseState;
import app.statemachine.State;
import app.statemachine.StateMachine;

/**
 * Scanner driven by a state machine on the given looper: idle, start, scanning (active) and stop.
 * A scan request is kept pending while scanning is not possible and is started once a re-check
 * (message 4020003) finds it possible.
 */
public abstract class ScannerBase {
    /**
     * These codes are consumed by the base states. Messages that subclass states handle need other
     * values.
     */
    private static final int MSG_START = 4020000;
    private static final int MSG_STOP_SCAN = 4020001;
    private static final int MSG_STOP = 4020002;
    private static final int MSG_CHECK = 4020003;

    protected final ScannerStateMachine stateMachine;
    /**
     * The state machine's handler, so start, stopScan and stop only post messages, and all state
     * changes happen on the looper's thread.
     */
    protected final Handler handler;

    /**
     * Quits the looper on stop(), for a looper owned by this scanner.
     */
    private final boolean quitOnStop;
    private DeviceEvents listener;
    /**
     * Read and written only on the looper's thread.
     */
    private boolean scanRequested;

    /**
     * quitOnStop should be true only when no one else uses the looper, since stop() then quits it.
     */
    protected ScannerBase(Context context, Looper looper, boolean quitOnStop) {
        this.quitOnStop = quitOnStop;
        stateMachine = new ScannerStateMachine(looper);
        handler = stateMachine.getSmHandler();
    }

    protected String getTag() {
        return getScannerName();
    }

    protected abstract String getScannerName();

    public abstract TransportType getType();

    protected abstract boolean canScan();

    protected abstract int getScanningState();

    protected abstract int getScanPendingState();

    protected abstract State createActiveState();

    protected abstract State createStartState();

    protected abstract State createStopState();

    public void setListener(DeviceEvents listener) {
        this.listener = listener;
    }

    public void start() {
        handler.sendEmptyMessage(MSG_START);
    }

    public void stopScan() {
        handler.sendEmptyMessage(MSG_STOP_SCAN);
    }

    public void stop() {
        handler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * With no listener set, scan results are dropped.
     */
    protected void onDeviceFound(ScanInformation info) {
        if (listener != null) {
            listener.onScanResult(info);
        }
    }

    /**
     * A scan starts only when it is both requested and possible, so a request made while scanning
     * is impossible stays pending.
     */
    private void startIfPending() {
        if (scanRequested && canScan()) {
            stateMachine.transitionTo(stateMachine.startState);
        }
    }

    private void stopScanning() {
        // Cleared so this stop ends in idle instead of a state left over from an earlier
        // transition.
        stateMachine.stopState.nextState = null;
        stateMachine.transitionTo(stateMachine.stopState);
    }

    private void quitIfOwned() {
        if (quitOnStop) {
            // Quitting drops any messages still queued, so calls made after stop() have no effect.
            handler.getLooper().quit();
        }
    }

    private class IdleState extends BaseState {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    scanRequested = true;
                    startIfPending();
                    return true;
                // A re-check while idle starts a pending request once scanning becomes possible.
                case MSG_CHECK:
                    startIfPending();
                    return true;
                case MSG_STOP_SCAN:
                    scanRequested = false;
                    return true;
                case MSG_STOP:
                    scanRequested = false;
                    quitIfOwned();
                    return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return "IdleState";
        }
    }

    /**
     * Scanning. Takes the stop requests and the re-check; other messages are left to the subclass.
     */
    public abstract class ActiveState extends BaseState {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Already scanning, so the request is only recorded.
                case MSG_START:
                    scanRequested = true;
                    return true;
                case MSG_CHECK:
                    // Scanning is no longer possible: stop, and keep the request pending.
                    if (!canScan()) {
                        // scanRequested stays true, so a later re-check in idle restarts the scan.
                        stopScanning();
                    }
                    return true;
                case MSG_STOP_SCAN:
                    scanRequested = false;
                    stopScanning();
                    return true;
                case MSG_STOP:
                    scanRequested = false;
                    // The transition is requested before the looper quits.
                    stopScanning();
                    quitIfOwned();
                    return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return "ActiveState";
        }
    }

    /**
     * Starts the platform scan on enter and moves on to the scanning or the idle state.
     */
    public abstract class StartState extends BaseState {
        @Override
        public void enter() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }

        @Override
        public String toString() {
            return "StartState";
        }
    }

    /**
     * Stops the platform scan on enter and moves on to nextState, or to idle when it is null.
     */
    public abstract class StopState extends BaseState {
        protected State nextState;

        @Override
        public void enter() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }

        @Override
        public String toString() {
            return "StopState";
        }
    }

    protected class ScannerStateMachine extends StateMachine {
        public final State idleState;
        public final State scanningState;
        final State startState;
        final StopState stopState;

        /**
         * The factory methods run during the ScannerBase constructor, before subclass fields are
         * set.
         */
        ScannerStateMachine(Looper looper) {
            super(looper);

            idleState = new IdleState();
            scanningState = createActiveState();
            startState = createStartState();
            // createStopState must return a StopState, or this cast throws ClassCastException.
            stopState = (StopState) createStopState();

            // Every scanner begins in idle with no pending request.
            transitionTo(idleState);
        }

        @Override
        protected String getName() {
            return getTag();
        }
    }
}
