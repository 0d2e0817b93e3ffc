/*
 * Drives one device link through a message-based state machine. The public calls (connect,
 * disconnect, destroy, onScanned, sendCommand, connectTo, disconnectFrom) only post codes to the
 * machine's handler, and the current state decides what each code does. A scan moves the link from
 * unavailable to available, and connect moves it to connecting. When the connecting task queue
 * reports DONE the link becomes connected. A disconnect or destroy then passes through
 * disconnecting to unavailable or destroyed. Connecting, connected and disconnecting each own a
 * task queue that sees every message first and reports back to abstract hooks, which subclasses
 * implement together with the concrete states and command handling.
 */
package app.bluetooth.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import d.c.a.a.a.b.c0.task.BaseTaskQueue;
import d.c.a.a.a.b.c0.task.Task;
import d.c.a.a.a.b.c0.task.TaskQueue;
import app.protocol.Command;
import app.statemachine.State;
import app.statemachine.StateMachine;
import app.util.AppLog;

public abstract class DeviceConnection
        implements Connection {

    /**
     * Message codes posted to the machine's handler; each state's handleMessage switches on them.
     */
    protected static final int MES_CONNECT = 4840000;
    protected static final int MES_DISCONNECT = 4840001;
    protected static final int MES_DESTROY = 4840002;
    protected static final int MES_SCANNED = 4840003;
    protected static final int MES_LOST = 4840004;
    protected static final int MES_TIMEOUT = 4840005;
    protected static final int MES_WAKEUP = 4840006;
    protected static final int MES_SLEEP = 4840007;
    protected static final int MES_CMD = 4840008;

    /**
     * Event types handed to the listener as the type argument of onEvent.
     */
    protected static final int TYPE_STATE_ENTERED = 1840001;
    protected static final int TYPE_STATE = 1840002;
    protected static final int TYPE_NAME = 1840006;

    /**
     * Ids returned by each state's getStateId and, through the machine, by getState.
     */
    protected static final int STATE_UNAVAILABLE = 2800000;
    protected static final int STATE_AVAILABLE = 2800001;
    protected static final int STATE_CONNECTING = 2800002;
    protected static final int STATE_CONNECTED = 2800004;
    protected static final int STATE_DISCONNECTING = 2800006;
    protected static final int STATE_DESTROYED = 2800007;

    private final String tag;
    private final String address;
    /**
     * Built by createCallback after the state machine, so it is still null while the create…State
     * factories run.
     */
    protected final ConnectionCallback callback;

    protected final Handler handler;
    protected final ConnectionStateMachine stateMachine;

    private ConnectionEventListener listener;

    protected DeviceConnection(
            ScanInformation info,
            Looper looper,
            boolean autoQuit) {

        // The device id serves both as the log tag's source and as the address returned by getId.
        tag = generateTag(info.deviceId);
        address = info.deviceId;

        // The machine's constructor calls every create…State factory, so subclass factories run
        // before any subclass field, callback or autoQuit is set.
        stateMachine = new ConnectionStateMachine(looper);
        // All public entry points post to this handler, which belongs to the state machine, so
        // each request is handled by whatever state is current when the message is processed.
        handler = stateMachine.getSmHandler();

        callback = createCallback();

        this.autoQuit = autoQuit;
    }

    /**
     * Reports a state id under TYPE_STATE; like notifyEvent it does nothing while no listener is
     * set.
     */
    protected void notifyStateChanged(int state) {
        if (listener != null) {
            listener.onEvent(DeviceConnection.this,
                    TYPE_STATE,
                    state);
        }
    }

    /**
     * A single listener receives every event, and events are dropped while it is null.
     */
    protected void notifyEvent(
            int type, Object data) {

        if (listener != null) {
            listener.onEvent(DeviceConnection.this,
                    type,
                    data);
        }
    }

    protected abstract DisconnectingState createDisconnectingState();

    private DestroyedState createDestroyedState() {
        return new DestroyedState();
    }

    protected abstract UnavailableState createUnavailableState();

    protected abstract AvailableState createAvailableState();

    protected abstract ConnectingState createConnectingState();

    protected abstract ConnectedState createConnectedState();

    protected abstract ConnectionCallback createCallback();

    protected abstract TaskQueue createConnectingTask();

    protected abstract TaskQueue createConnectedTask();

    protected abstract TaskQueue createDisconnectingTask();

    /**
     * TaskState forwards queue callbacks here. ConnectedTaskHandler.onError passes predefined as
     * true while its predefined tasks are not yet done.
     */
    protected abstract void onTaskUpdate(
            TaskQueue queue, Task task,
            int errCode, boolean predefined);

    protected abstract void onTaskFinished(
            TaskQueue queue, Task task,
            boolean predefined);

    protected abstract void onResult(
            TaskQueue queue, Object details,
            boolean predefined);

    /**
     * Called from the constructor with the scanned device id; the result becomes the log tag and
     * the machine's name.
     */
    protected abstract String generateTag(String address);

    /**
     * Only ConnectedState calls this, passing its own task queue so the command can be queued
     * there.
     */
    protected abstract void handleCommand(
            Command command, TaskQueue taskQueue);

    protected String getTag() {
        return tag;
    }

    @Override
    public void setListener(ConnectionEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void connect() {
        AppLog.debug(getTag(),
                "connect()");
        handler.sendEmptyMessage(MES_CONNECT);
    }

    @Override
    public void disconnect() {
        // Moves connecting or connected to disconnecting; the other states ignore it.
        AppLog.debug(getTag(),
                "disconnect()");
        handler.sendEmptyMessage(MES_DISCONNECT);
    }

    @Override
    public void destroy() {
        // Unavailable and available go straight to destroyed. Connecting and connected first pass
        // through disconnecting, and disconnecting records destroyed as its next state.
        AppLog.debug(getTag(),
                "destroy()");
        handler.sendEmptyMessage(MES_DESTROY);
    }

    public class UnavailableState
            extends BaseState {

        protected UnavailableState() {
        }

        /**
         * msg.obj is the ScanInformation posted by onScanned. The name is published before the
         * transition, so the listener gets it ahead of the available-state entry event.
         */
        protected void handleScanned(Message msg) {
            ScanInformation info = (ScanInformation)
                    msg.obj;
            notifyEvent(TYPE_NAME,
                    info.deviceName);

            stateMachine.transitionTo(
                    stateMachine.availableState);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Connect, disconnect and lost are consumed and ignored because nothing is linked yet;
            // unknown codes return false.
            switch (msg.what) {
                case MES_CONNECT:
                case MES_DISCONNECT:
                    return true;
                case MES_DESTROY:
                    stateMachine.transitionTo(
                            stateMachine.destroyedState);
                    return true;
                case MES_SCANNED:
                    handleScanned(msg);
                    return true;
                case MES_LOST:
                    return true;
            }

            return false;
        }

        @Override
        public int getStateId() {
            return STATE_UNAVAILABLE;
        }

        @Override
        public String toString() {
            return "UnavailableState";
        }
    }

    public abstract class AvailableState
            extends BaseState {

        protected AvailableState() {
        }

        /**
         * Removes any pending MES_TIMEOUT from the handler's queue.
         */
        private void cancelTimeout() {
            handler.removeMessages(MES_TIMEOUT);
        }

        protected abstract int getTimeoutSeconds();

        /**
         * Only runs when hasAvailableTimeout allows it and getTimeoutSeconds is positive. For
         * example, 30 gives a MES_TIMEOUT delayed by 30 × 1000 = 30000 ms, while 0 or a negative
         * value schedules nothing.
         */
        protected void scheduleTimeout() {
            if (!hasAvailableTimeout()) {
                return;
            }

            int seconds = getTimeoutSeconds();
            if (seconds > 0) {
                // Cancelling first keeps at most one timeout pending when this is called again.
                cancelTimeout();
                handler.sendEmptyMessageDelayed(MES_TIMEOUT,
                        seconds * 1000);
            }
        }

        @Override
        public void enter() {
            super.enter();
            scheduleTimeout();
        }

        protected abstract void onDeviceMessage(Message msg);

        /**
         * Cancelling on exit stops a timeout posted here from reaching the next state, for example
         * the connecting queue, which sees every message first.
         */
        @Override
        public void exit() {
            cancelTimeout();
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MES_DESTROY:
                    stateMachine.transitionTo(
                            stateMachine.destroyedState);
                    return true;
                // Timeout and loss both send the device back to unavailable, where a new scan is
                // needed.
                case MES_TIMEOUT:
                case MES_LOST:
                    stateMachine.transitionTo(
                            stateMachine.unavailableState);
                    return true;
                case MES_DISCONNECT:
                    return true;
                case MES_CONNECT:
                    stateMachine.transitionTo(
                            stateMachine.connectingState);
                    return true;
                // Repeat scans go to the subclass; since scheduleTimeout is protected,
                // onDeviceMessage can use it to restart the timer.
                case MES_SCANNED:
                    onDeviceMessage(msg);
                    return true;
            }

            return false;
        }

        @Override
        public int getStateId() {
            return STATE_AVAILABLE;
        }

        @Override
        public String toString() {
            return "AvailableState";
        }
    }

    /**
     * Shared base for the three states that run a task queue and relay its callbacks to the outer
     * class's abstract hooks.
     */
    private abstract class TaskState
            extends BaseState
            implements TaskQueue.QueueListener {

        protected TaskQueue queue;

        protected abstract TaskQueue createTaskQueue();

        @Override
        public void enter() {
            // The queue is created once, on first entry, and reused on every later entry, with
            // this state as its listener.
            if (queue == null) {
                queue = createTaskQueue();
                queue.setListener(this);
            }

            // The entry event is sent before queue.start, so the listener sees the state change
            // before the queue begins work.
            super.enter();
            queue.start();
        }

        @Override
        public void exit() {
            // Stopping keeps the queue object, so the next enter restarts the same queue.
            queue.stop();
        }

        /**
         * These three callbacks only delegate, so queue results are handled by the subclass hooks
         * whichever state owns the queue.
         */
        @Override
        public void onTaskUpdate(
                TaskQueue queue, Task task,
                int errCode, boolean predefined) {
            DeviceConnection.this.onTaskUpdate(queue, task,
                    errCode, predefined);
        }

        @Override
        public void onTaskFinished(
                TaskQueue queue, Task task,
                boolean predefined) {
            DeviceConnection.this.onTaskFinished(queue, task, predefined);
        }

        @Override
        public void onResult(
                TaskQueue queue, Object details,
                boolean predefined) {
            DeviceConnection.this.onResult(queue, details, predefined);
        }
    }

    /**
     * Default state behaviour: entry reports TYPE_STATE_ENTERED with the state id. The five
     * lifecycle codes are consumed and ignored, and any other code, such as MES_CMD or
     * MES_TIMEOUT, returns false.
     */
    private abstract class BaseState
            extends app.statemachine.BaseState {

        @Override
        public void enter() {
            notifyEvent(TYPE_STATE_ENTERED, getStateId());
        }

        abstract int getStateId();

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MES_CONNECT:
                case MES_DISCONNECT:
                case MES_DESTROY:
                case MES_SCANNED:
                case MES_LOST:
                    return true;
            }

            return false;
        }
    }

    public class ConnectingState
            extends TaskState {

        protected ConnectingState() {
        }

        @Override
        protected TaskQueue createTaskQueue() {
            return createConnectingTask();
        }

        @Override
        public int getStateId() {
            return STATE_CONNECTING;
        }

        @Override
        public boolean handleMessage(final Message msg) {
            // The queue gets first refusal on every code, including lifecycle ones, so a queue
            // that consumes MES_DESTROY stops the transitions below.
            if (queue.handleMessage(msg)) {
                return true;
            }

            switch (msg.what) {
                case MES_DESTROY:
                    // Setting the next state before the transition makes disconnecting end in
                    // destroyed instead of unavailable.
                    stateMachine.disconnectingState
                            .setNextState(stateMachine.destroyedState);
                    stateMachine.transitionTo(
                            stateMachine.disconnectingState);
                    return true;
                case MES_DISCONNECT:
                    stateMachine.transitionTo(
                            stateMachine.disconnectingState);
                    return true;
                case MES_CONNECT:
                case MES_SCANNED:
                case MES_LOST:
                    return true;
            }

            return false;
        }

        @Override
        public void onStateChanged(
                TaskQueue.QueueListener.Status details) {
            AppLog.debug(
                    getStateName(),
                    "onPredefinedTasksOver(" + details + ")");

            ConnectionStateMachine machine = stateMachine;
            // DONE moves to connected and ERROR tears down through disconnecting; any other status
            // leaves the state unchanged.
            switch (details) {
                case DONE:
                    machine.transitionTo(machine.connectedState);
                    break;
                case ERROR:
                    machine.transitionTo(machine.disconnectingState);
                    break;
            }
        }

        protected String getStateName() {
            return "ConnectingState";
        }

        @Override
        public String toString() {
            return "ConnectingState";
        }
    }

    public class ConnectedState
            extends TaskState {

        protected ConnectedState() {
        }

        @Override
        protected TaskQueue createTaskQueue() {
            return createConnectedTask();
        }

        @Override
        public void onStateChanged(TaskQueue.QueueListener.Status details) {}

        @Override
        public int getStateId() {
            return STATE_CONNECTED;
        }

        @Override
        public boolean handleMessage(final Message msg) {
            if (queue.handleMessage(msg)) {
                return true;
            }

            switch (msg.what) {
                case MES_DESTROY:
                    stateMachine.disconnectingState
                            .setNextState(stateMachine.destroyedState);
                    stateMachine.transitionTo(
                            stateMachine.disconnectingState);
                    return true;

                case MES_DISCONNECT:
                    stateMachine.transitionTo(
                            stateMachine.disconnectingState);
                    return true;

                case MES_CMD:
                    // msg.obj is the Command posted by sendCommand. Only this state's switch names
                    // MES_CMD, so in other states it is handled only if their queue consumes it.
                    handleCommand(
                            (Command) msg.obj, queue);
                    return true;
                case MES_CONNECT:
                case MES_SCANNED:
                case MES_LOST:
                    return true;
            }

            return false;
        }

        protected String getStateName() {
            return toString();
        }

        @Override
        public String toString() {
            return "ConnectedState";
        }
    }

    public class DisconnectingState
            extends TaskState {

        /**
         * Target state after teardown; null means unavailable.
         */
        private BaseState nextState;

        protected DisconnectingState() {
        }

        @Override
        protected TaskQueue createTaskQueue() {
            return createDisconnectingTask();
        }

        @Override
        public int getStateId() {
            return STATE_DISCONNECTING;
        }

        @Override
        public boolean handleMessage(final Message msg) {
            if (queue.handleMessage(msg)) {
                return true;
            }

            switch (msg.what) {
                case MES_DESTROY:
                    // Destroy during teardown only changes where teardown ends; the disconnecting
                    // queue keeps running.
                    setNextState(stateMachine.destroyedState);
                    return true;

                case MES_DISCONNECT:
                case MES_CONNECT:
                case MES_SCANNED:
                case MES_LOST:
                    return true;
            }

            return false;
        }

        protected String getStateName() {
            return "DisconnectingState";
        }

        @Override
        public void onStateChanged(
                TaskQueue.QueueListener.Status details) {
            AppLog.debug(
                    getStateName(),
                    "onPredefinedTasksOver(" + details + ")");

            ConnectionStateMachine machine = stateMachine;
            // Any reported status, DONE or ERROR alike, ends disconnecting and moves to nextState
            // or, when none is set, to unavailable.
            machine.transitionTo(nextState == null
                    ? machine.unavailableState
                    : nextState);
        }

        @Override
        public void exit() {
            // The queue is stopped first. nextState is then cleared, so a later plain disconnect
            // defaults to unavailable rather than repeating a stale destroy.
            super.exit();
            setNextState(null);
        }

        public State setNextState(BaseState state) {
            this.nextState = state;
            return this;
        }

        @Override
        public String toString() {
            return "DisconnectingState";
        }
    }

    /**
     * Terminal state. It inherits BaseState.handleMessage, so connect, disconnect, scans and loss
     * are ignored from here on.
     */
    private class DestroyedState
            extends BaseState {

        @Override
        public void enter() {
            super.enter();
            if (autoQuit) {
                // Looper.quit ends the loop and drops pending messages, so with autoQuit nothing
                // posted afterwards is handled.
                handler.getLooper().quit();
            }
        }

        @Override
        public int getStateId() {
            return STATE_DESTROYED;
        }

        @Override
        public String toString() {
            return "DestroyedState";
        }
    }

    /**
     * Holds one instance of each state, built once, so re-entering a state reuses the same object
     * and its task queue.
     */
    public class ConnectionStateMachine extends StateMachine {

        public UnavailableState unavailableState;
        private AvailableState availableState;
        public ConnectingState connectingState;
        public ConnectedState connectedState;
        public DisconnectingState disconnectingState;
        private DestroyedState destroyedState;

        @Override
        protected String getName() {
            return getTag();
        }

        ConnectionStateMachine(Looper looper) {
            super(looper);

            unavailableState = createUnavailableState();

            availableState = createAvailableState();
            connectingState = createConnectingState();
            connectedState = createConnectedState();
            disconnectingState = createDisconnectingState();
            destroyedState = createDestroyedState();

            // Every connection starts in unavailable and needs a scan before it can connect.
            transitionTo(unavailableState);
        }

        int getCurrentStateId() {
            // The cast holds because every state here extends DeviceConnection.BaseState.
            return ((BaseState) currentState).getStateId();
        }
    }

    /**
     * Set in the constructor and read only by DestroyedState.enter.
     */
    private final boolean autoQuit;

    public class ConnectedTaskHandler
            extends BaseTaskQueue {

        protected ConnectedTaskHandler(Tagged tag) {
            super(tag);
        }

        @Override
        protected String getTag() {
            return "TaskHandlerOfConnectedState";
        }

        /**
         * The error goes to the listener with predefined = !predefinedDone. After the predefined
         * tasks are done, the failed task is dropped and the next one runs. Before that, the queue
         * reports ERROR, which in ConnectingState starts disconnecting.
         */
        @Override
        public void onError(int errCode) {
            this.listener.onTaskUpdate(
                    this, currentTask,
                    errCode, !predefinedDone);
            if (predefinedDone) {
                currentTask = null;
                executeNext();
            } else {
                this.listener.onStateChanged(
                        TaskQueue.QueueListener.Status.ERROR);
            }
        }
    }

    @Override
    public String getId() {
        return address;
    }

    /**
     * Subclass callbacks call onEvent to pass events to the connection's listener through
     * notifyEvent.
     */
    public abstract class ConnectionCallback
            implements ConnectionTag {

        public void onEvent(
                int event, Object data) {
            notifyEvent(event, data);
        }
    }

    @Override
    public void sendCommand(Command cmd) {
        handler.sendMessage(
                handler.obtainMessage(
                        MES_CMD, cmd));
    }

    @Override
    public void onScanned(ScanInformation info) {
        handler.sendMessage(
                handler.obtainMessage(
                        MES_SCANNED, info));
    }

    @Override
    public int getState() {
        // Reads the machine's current state id, one of the STATE_ constants.
        return stateMachine.getCurrentStateId();
    }

    @Override
    public void setDeviceTagHolder(Device.DeviceListener listener) {
    }

    public void setDeviceTag(DeviceSource.SourceTag listener) {
    }

    /**
     * Whether the available state schedules a timeout after which the
     * device becomes unavailable again.
     */
    protected boolean hasAvailableTimeout() {
        return true;
    }

    @Override
    public void connectTo(String sourceId, TransportType type) {
        handler.sendMessage(
                handler.obtainMessage(
                        MES_WAKEUP,
                        sourceId));
    }

    @Override
    public void disconnectFrom(String sourceId, TransportType type) {
        handler.sendMessage(
                handler.obtainMessage(
                        MES_SLEEP,
                        sourceId));
    }
}
