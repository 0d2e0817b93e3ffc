/*
 * Models one remote device as a state machine driven by integer-coded messages, where every public
 * request is posted to the handler of the given looper so that all state changes and callbacks run
 * on that looper's thread. A ConnectorManager keeps one Connection per transport type and picks a
 * current one, ranking connector state first and transport second. Whenever a connector's state or
 * the choice changes, it posts a ConnectorStatus snapshot that the states react to by moving
 * between offline, available, connecting, initializing, connected, disconnecting, paused and
 * destroyed. The initializing and connected states each own a task queue bound to one connector,
 * and that queue hands finished tasks and incoming notifications back to the update methods. Those
 * methods merge values into the config map and the module, group, preset and timer matchers, and
 * report changes through the update callback, while subclasses supply the tag, callbacks, default
 * config, config builder and state setup.
 */
package app.bluetooth.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import d.c.a.a.a.b.b0.device.DefaultDeviceData;
import d.c.a.a.a.b.b0.device.DeviceData;
import d.c.a.a.a.b.c0.task.BaseTaskQueue;
import d.c.a.a.a.b.c0.task.ChangePasswordTask;
import d.c.a.a.a.b.c0.task.ConfigReadTask;
import d.c.a.a.a.b.c0.task.FirmwareUpdateTask;
import d.c.a.a.a.b.c0.task.GetStateTask;
import d.c.a.a.a.b.c0.task.SetConfigTask;
import d.c.a.a.a.b.c0.task.SetStateTask;
import d.c.a.a.a.b.c0.task.Task;
import d.c.a.a.a.b.c0.task.TaskQueue;
import d.c.a.a.a.b.c0.task.ValueReadTask;
import app.util.AppLog;
import app.util.BytesUtil;
import app.statemachine.State;
import app.statemachine.StateMachine;
import app.protocol.Command;
import app.protocol.Notification;
import app.protocol.model.Capability;
import app.protocol.model.DeviceListRequest;
import app.protocol.model.DeviceNotice;
import app.protocol.model.DevicePayload;
import app.protocol.model.DeviceReply;
import app.protocol.model.DeviceType;
import app.protocol.model.Group;
import app.protocol.model.Payload;
import app.protocol.model.PayloadMap;
import app.protocol.model.PayloadNotice;
import app.protocol.model.PayloadResponse;
import app.protocol.model.RequestResponse;
import app.protocol.model.Zone;

import com.zalroto.app.android.security.sslcontext.SslContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

/**
 * An abstract implementation for device.
 */

public abstract class BaseDevice implements Device, Connection.ConnectionEventListener {

    /**
     * The same int values serve two roles: device state ids returned by getType, and connector
     * states stored in ConnectorManager and ranked by stateRank. S_IDLE and S_INITIALIZING occur
     * only as device states; stateRank throws for them.
     */
    private static final int S_OFFLINE = 2800000;
    private static final int S_AVAILABLE = 2800001;
    private static final int S_CONNECTING = 2800002;
    private static final int S_INITIALIZING = 2800003;
    private static final int S_CONNECTED = 2800004;
    private static final int S_IDLE = 2800005;
    private static final int S_DISCONNECTING = 2800006;
    private static final int S_DESTROYED = 2800007;

    /**
     * Message posted for each scan result; BaseState turns it into ConnectorManager.addConnector,
     * and destroy() purges any that are still queued.
     */
    private static final int E_SCANNED_SIGNAL = 4800005;

    /**
     * Fixed in the constructor by deriveTag; used as the log tag and as the state machine's name.
     */
    private final String tag;

    private final DeviceStateMachine stateMachine;

    /**
     * Optional client callback; notifyListener and notifyError skip reporting while it is null.
     */
    private Device.DeviceUpdateCallback listener;

    /**
     * Not null-checked before use: ConnectedState.enter and some non-silent config updates call
     * save on it, so it has to be set before the device connects.
     */
    private DeviceManagerApi.DeviceSaver ownerCallback;

    protected final TimerFactory timerFactory;

    protected final Handler handler;
    /**
     * When true, entering DestroyedState quits the handler's looper, which ends message processing
     * for this device.
     */
    private final boolean quitOnDestroy;

    /**
     * Created once by the subclass through createCallbacks and shared as the host of both task
     * queues and as the device tag holder of every connection.
     */
    protected final ConnectorCallbacks callbacks;

    private final String deviceId;

    /**
     * Created before the state machine, so it already reports S_OFFLINE when UnavailableState
     * first enters.
     */
    private ConnectorManager connectorManager;

    protected String name;
    /**
     * Base64 text written by storeName and cleared on several connector errors. Its presence also
     * decides whether a WIFI connector may reconnect on its own.
     */
    private String encodedState;

    /**
     * Initialized by calling the abstract createDefaultConfig before the constructor body runs, so
     * the subclass override runs before the subclass's own fields are set.
     */
    private PayloadMap config = createDefaultConfig();
    /**
     * Only meaningful when supportsSessions() is true. When set, it makes AvailableState start
     * connecting without an explicit connect().
     */
    private boolean available;
    /**
     * Gate for saving through ownerCallback in setEnabled; only set through the package-private
     * setActive.
     */
    private boolean active;
    private boolean shouldRetry;

    /**
     * Lookup tables for incoming module, group, preset and capability entries by key or id.
     * Entries whose key is missing from a map are skipped by the update methods.
     */
    protected Map<String, SignalFilter> moduleMap = new HashMap<>();
    protected Map<Integer, GroupMatcher> groupMap = new HashMap<>();
    protected Map<Integer, ModelMatcher> presetMap =
            new HashMap<>();
    protected Map<Integer, ServiceMatcher> timerMap =
            new HashMap<>();

    /**
     * The order of steps matters: the handler comes from the state machine, which needs the
     * looper, and createCallbacks and initStates are subclass hooks called before any subclass
     * field initializer has run.
     */
    protected BaseDevice(String deviceId, String name, String encodedState, boolean available, Looper looper,
                                boolean quitOnDestroy) {
        // deriveTag gets the parameter, because the deviceId field is still null at this point.
        this.tag = deriveTag(deviceId);
        this.deviceId = deviceId;
        this.name = name;
        this.encodedState = encodedState;
        this.available = available;
        connectorManager = new ConnectorManager();
        stateMachine = new DeviceStateMachine(looper);
        // From here on, every request method posts to this handler, so message handling is
        // serialized on the looper thread.
        handler = stateMachine.getSmHandler();
        this.quitOnDestroy = quitOnDestroy;
        callbacks = createCallbacks();
        timerFactory = new TimerFactory();
        // Runs after the state machine and the timer exist, so a subclass can rely on them here.
        initStates();
    }

    @Override
    public Map<String, SignalFilter> getServices() {
        // Returns a new map, so callers may add or remove entries without touching moduleMap; the
        // SignalFilter objects themselves are shared.
        Map<String, SignalFilter> result = new HashMap<>();
        result.putAll(moduleMap);
        return result;
    }

    @Override
    public void connectTo(String name, TransportType type) {
        // Posted as a NetworkRequest. Only ConnectingState forwards 4800009 and 4800010 to
        // ConnectorManager.dispatchMessage, so in other states the request falls through to
        // BaseState and is not acted on.
        handler.sendMessage(handler.obtainMessage(4800009, new NetworkRequest(name, type)));
    }

    @Override
    public void disconnectFrom(String name, TransportType type) {
        handler.sendMessage(handler.obtainMessage(4800010, new NetworkRequest(name, type)));
    }

    /**
     * Accepts only the three response and notice types, each wrapped the same way. Any other
     * payload, including null, throws a RuntimeException whose message is the payload's string
     * form.
     */
    protected PayloadMap toPayloadMap(Payload payload) {
        if (payload instanceof RequestResponse) {
            return new PayloadMap(payload);
        } else if (payload instanceof PayloadResponse) {
            return new PayloadMap(payload);
        } else if (payload instanceof PayloadNotice) {
            return new PayloadMap(payload);
        } else {
            throw new RuntimeException(payload + "");
        }
    }

    protected DeviceData createDeviceInfo() {
        // Snapshot built from the current name, the encoded state and getModel(), which is empty
        // unless a subclass overrides it.
        return new DefaultDeviceData(getAddress(), getName(), encodedState, getModel());
    }

    /**
     * These hooks are called from the constructor or a field initializer of this class, so
     * overrides must not depend on subclass instance fields.
     */
    protected abstract String deriveTag(String deviceName);

    protected abstract ConnectorCallbacks createCallbacks();

    protected abstract PayloadMap createDefaultConfig();

    protected abstract Payload buildConfig(PayloadMap config);

    protected abstract void initStates();

    /**
     * Default false, which makes isAvailable() always false and setEnabled a no-op, so
     * AvailableState never connects without an explicit connect().
     */
    protected boolean supportsSessions() {
        return false;
    }

    /**
     * Reads the merged config map; key 0 holds the name string, and keys 1 to 3 hold the device,
     * group and zone arrays consumed by updateAll.
     */
    public Object getConfigValue(int key) {
        return config.get(key);
    }

    /**
     * Get the device id.
     *
     * @return the id of the device.
     */
    @Override
    public String getAddress() {
        return deviceId;
    }

    protected String getTag() {
        return tag;
    }

    /**
     * Set the listener for notifications.
     *
     * @param l the listener to receive notification.
     */
    @Override
    public void setUpdateCallback(Device.DeviceUpdateCallback l) {
        listener = l;
    }

    @Override
    public void setRegistryCallback(DeviceManagerApi.DeviceSaver c) {
        ownerCallback = c;
    }

    public boolean isAvailable() {
        // Without session support the stored flag is ignored entirely.
        if (!supportsSessions())
            return false;
        return available;
    }

    /**
     * Also called from disconnect() with false and from ConnectedState.enter with true. Saving
     * happens only while the device is marked active.
     */
    public void setEnabled(boolean enabled) {
        if (!supportsSessions())
            return;
        available = enabled;
        if (isActive())
            ownerCallback.save(this);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Package-private, so only code in this package controls whether setEnabled persists through
     * ownerCallback.
     */
    void setActive(boolean value) {
        active = value;
    }

    /**
     * Disconnect from this device.
     */
    @Override
    public void disconnect() {
        AppLog.debug(getTag(), "disconnect()");
        // Clearing the flag first keeps AvailableState from reconnecting on its own after the
        // disconnect finishes.
        setEnabled(false);
        // Connecting, initializing and connected states move to DisconnectingState on 4800001; the
        // other states ignore it.
        handler.sendEmptyMessage(4800001);
    }

    /**
     * Destroy this device and drop pending scan results.
     */
    @Override
    public void destroy() {
        AppLog.debug(getTag(), "destroy()");
        // Removing pending scan messages after posting the destroy request keeps any queued scan
        // from adding a connector before the destroy is handled.
        handler.sendEmptyMessage(4800004);
        handler.removeMessages(E_SCANNED_SIGNAL);
    }

    /**
     * Cancel a pending or running firmware update.
     */
    @Override
    public void cancelFirmwareUpdate() {
        AppLog.debug(getTag(), "cancelFirmwareUpdate()");
        // Handled only by ConnectedTaskQueue, which removes queued firmware tasks and cancels a
        // running one.
        handler.sendEmptyMessage(4800016);
    }

    /**
     * Start to connect to this device.
     */
    @Override
    public void connect() {
        AppLog.debug(getTag(), "connect()");
        // AvailableState moves to connecting on 4800000; every other state consumes it without
        // effect.
        handler.sendEmptyMessage(4800000);
    }

    @Override
    public Float getSignalStrength() {
        // Delegates to the current connector; null when there is no current connector or the
        // connector throws.
        return connectorManager.getSignalStrengthOf();
    }

    @Override
    public Float getTemperature() {
        return connectorManager.getTemperatureOf();
    }

    @Override
    public Float getHumidity() {
        return connectorManager.getHumidityOf();
    }

    /**
     * Get the state of the device.
     *
     * @return the state of the device.
     */
    @Override
    public int getType() {
        // Returns the state machine's current state id, one of the S_ constants, rather than a
        // device kind.
        return stateMachine.getCurrentStateId();
    }

    /**
     * Get the name.
     *
     * @return the name to display or {@code null} if no name found.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Gets the model of the device.
     *
     * @return the model.
     */
    @Override
    public String getModel() {
        // Default model string used by createDeviceInfo; subclasses may override it.
        return "";
    }

    /**
     * Check whether the device is connected.
     *
     * @return {@code true} if the device is connected or {@code false} otherwise.
     */
    @Override
    public boolean isConnected() {
        // True only while ConnectedState is current; InitializingState reports false even though a
        // connector is already up.
        return stateMachine.isConnectedState();
    }

    public void applyConfig(PayloadMap config) {
        // buildConfig runs on the caller's thread before posting. Among the handlers here, only
        // ConnectedTaskQueue turns 4800012 into a SetConfigTask.
        handler.sendMessage(handler.obtainMessage(4800012, buildConfig(config)));
    }

    /**
     * Start firmware update with the firmware file specified by the path.
     *
     * @param pathOfFirmwareFile path of the firmware file
     */
    @Override
    public void startFirmwareUpdate(String pathOfFirmwareFile) {
        AppLog.debug(getTag(), "startFirmwareUpdate(" + pathOfFirmwareFile + ")");
        // ConnectedTaskQueue queues a FirmwareUpdateTask for a non-null path and consumes a null
        // path without adding anything.
        handler.sendMessage(handler.obtainMessage(4800015, pathOfFirmwareFile));
    }

    /**
     * Notify client about changes in the device.
     *
     * @param eventType type of the notification
     * @param value     payload of the notification
     */
    protected void notifyListener(int eventType, Object value) {
        // Runs on whichever thread calls it; within this class that is the handler thread, except
        // for setEnabled-driven paths.
        if (listener != null) {
            AppLog.debug(getTag(), "notifyListener(" + eventType + ", " + value + ")");
            listener.onUpdate(this, eventType, value);
        }
    }

    /**
     * Notify client about an error in the device.
     *
     * @param errorCode type of the error
     * @param param     connector the error belongs to, may be {@code null}
     */
    private void notifyError(int errorCode, TransportType param) {
        if (listener != null) {
            AppLog.debug(getTag(), "notifyError(" + errorCode + ", " + param + ")");
            // Errors share event 1800001, with the error code and optional transport carried in a
            // TransportInfo.
            listener.onUpdate(this, 1800001, new TransportInfo(errorCode, param));
        }
    }

    /**
     * Scan callback of a connection.
     *
     * @param info scanned information.
     */
    @Override
    public void onScanned(ScanInformation info) {
        AppLog.debug(getTag(), "onFound(" + info.deviceId + ")");
        // Called by connections, possibly off the looper thread; reposting moves the work onto the
        // state machine's thread.
        handler.sendMessage(handler.obtainMessage(E_SCANNED_SIGNAL, info));
    }

    /**
     * Callback function of a connection.
     *
     * @param sender The connection instance.
     * @param signalType Signal ID to identify event type
     * @param info Arguments for the event specified by signalType
     */
    @Override
    public void onEvent(Connection sender, int signalType, Object info) {
        AppLog.debug(getTag(), "onUpdate(" + sender + ", " + signalType + ", " + info + ")");
        // Wrapped so the connection, event type and payload travel together to BaseState, which
        // passes them to ConnectorManager.onConnectorEvent.
        handler.sendMessage(handler.obtainMessage(4800006, new ConnectorEvent(sender, signalType, info)));
    }

    /**
     * Shared path for config values from notices and task results. When silent is true, nothing is
     * saved or notified, but the matchers still receive the values.
     */
    protected void updateConfigInternal(PayloadMap values, boolean silent) {

        AppLog.debug(getTag(), "updateConfigInternal(., " + silent + ")");

        // The boolean returned by mergeFrom gates only the 1800007 notice; name handling and
        // updateAll run either way.
        boolean update = config.mergeFrom(values);

        // Checks the merged config, not just the incoming values, so a name already present in
        // config is compared again on every update.
        if (config.containsKey(0)) {
            String newName = (String) config.get(0);
            if (!BytesUtil.equalStrings(newName, name)) {
                updateName(newName);
                if (!silent) {
                    ownerCallback.save(this);
                }
            }
        }

        // 1800007 is sent after any name notice, so listeners see the new name before the general
        // config notice.
        if (update && !silent) {
            notifyListener(1800007, null);
        }

        // Receives only the incoming values, so arrays already stored in config are not reapplied.
        updateAll(values, silent);
    }

    private void updateName(String name) {
        Log.d(getTag(), "updateNameInternal(" + name + ")");

        // Repeats the equality check so a direct caller such as the 1840006 connector event also
        // skips unchanged names.
        if (!BytesUtil.equalStrings(this.name, name)) {
            this.name = name;
            notifyListener(1800013, name);
        }
    }

    /**
     * Each key is optional, and the casts assume key 1 holds Device[], key 2 Group[] and key 3
     * Zone[].
     */
    private void updateAll(PayloadMap values, boolean silent) {
        if (values.containsKey(1)) {
            updateModules((app.protocol.model.Device[]) values.get(1), silent);
        }
        if (values.containsKey(2)) {
            updateGroups((Group[]) values.get(2), silent);
        }
        if (values.containsKey(3)) {
            updatePresets((Zone[]) values.get(3), silent);
        }
    }

    /**
     * Sends at most one actuator notice and one sensor notice per call, after all modules are
     * applied. For example, [sensor, actuator, sensor] yields one 1800010 and then one 1800011,
     * and an empty array yields neither.
     */
    protected void updateModules(app.protocol.model.Device[] values, boolean silent) {
        AppLog.debug(getTag(), "updateModuleInternal(., " + silent + ")");
        boolean hasActuator = false;
        boolean hasSensor = false;
        for (app.protocol.model.Device module : values) {
            if (module.getType() == DeviceType.SENSOR) {
                if (!hasSensor) {
                    hasSensor = true;
                }
            } else {
                if (!hasActuator) {
                    hasActuator = true;
                }
            }

            // Modules with no filter registered under their key still count toward the notices.
            if (moduleMap.containsKey(module.getKey())) {
                moduleMap.get(module.getKey()).handleFilterResult(module);
            }
        }
        // Any type other than SENSOR counts as an actuator.
        if (!silent) {
            if (hasActuator) {
                notifyListener(1800010, null);
            }

            if (hasSensor) {
                notifyListener(1800011, null);
            }
        }
    }

    /**
     * Either array may be null; only the present ones are applied, each with its own notice.
     */
    private void updateState(DevicePayload payload, boolean silent) {
        AppLog.debug(getTag(), "updateStateInternal(" + payload + ", " + silent + ")");
        if (payload.getDevices() != null) {
            updateModules(payload.getDevices(), silent);
        }
        if (payload.getWidgets() != null) {
            updateTimers(payload.getWidgets(), silent);
        }
    }

    /**
     * Each matching GroupMatcher also receives moduleMap to resolve members. The 1800008 notice
     * goes out whenever silent is false, even if no group matched.
     */
    protected void updateGroups(Group[] values, boolean silent) {
        AppLog.debug(getTag(), "updateGroupInternal(., " + silent + ")");

        for (Group g : values) {
            if (groupMap.containsKey(g.getId())) {
                groupMap.get(g.getId()).matches(g, moduleMap);
            }
        }

        if (!silent) {
            notifyListener(1800008, null);
        }
    }

    /**
     * Like updateGroups, this notifies 1800009 whenever silent is false, whether or not any zone
     * matched a preset.
     */
    private void updatePresets(Zone[] values, boolean silent) {
        AppLog.debug(getTag(), "updatePresetInternal(., " + silent + ")");

        for (Zone p : values) {
            if (presetMap.containsKey(p.getId())) {
                presetMap.get(p.getId()).matches(p);
            }
        }

        if (!silent) {
            notifyListener(1800009, null);
        }
    }

    /**
     * Capabilities are matched by id against timerMap, followed by a 1800012 notice when not
     * silent.
     */
    private void updateTimers(Capability[] values, boolean silent) {
        AppLog.debug(getTag(), "updateTimerInternal(., " + silent + ")");

        for (Capability t : values) {
            if (timerMap.containsKey(t.getId())) {
                timerMap.get(t.getId()).matches(t);
            }
        }

        if (!silent) {
            notifyListener(1800012, null);
        }
    }

    /**
     * Reverses storeName: Base64 decoding without line wrapping, then SslContext.decodeAppData. A
     * null encodedState reads as a null value.
     */
    private String readStoredName() {
        return encodedState == null ? null
                : new String(SslContext.decodeAppData(Base64.decode(encodedState, Base64.NO_WRAP)));
    }

    /**
     * Re-encodes only when the value differs from what is currently stored, and a null value
     * clears encodedState. This clearing is what the connector error paths rely on.
     */
    private void storeName(String name) {
        String oldName = readStoredName();
        if (!BytesUtil.equalStrings(oldName, name)) {
            this.encodedState =
                    name == null ? null
                            : Base64.encodeToString(SslContext.encodeAppData(name.getBytes()), Base64.NO_WRAP);
        }
    }

    /**
     * Notices carry config values and device notices carry module and widget state; other objects
     * are ignored.
     */
    private void handleUpdate(TaskQueue queue, Object data, boolean silent) {
        if (data instanceof PayloadNotice) {
            updateConfigInternal(toPayloadMap((PayloadNotice) data), silent);
        } else if (data instanceof DeviceNotice) {
            updateState((DeviceNotice) data, silent);
        }
    }

    /**
     * Called when a queue finishes a task; silent is true while the queue is still on its
     * predefined tasks. Reads and state writes update the model directly, while config reads and
     * writes fall through to the final config merge.
     */
    protected void handleTask(TaskQueue queue, Task task, boolean silent) {
        Payload result = null;
        // Its result is merged by the shared step at the end of the method.
        if (task instanceof ConfigReadTask) {
            result = ((ConfigReadTask) task).getResult();
        } else if (task instanceof ValueReadTask) {
            updateState(((ValueReadTask) task).getResult(), silent);
            return;
        } else if (task instanceof ChangePasswordTask) {
            notifyListener(1800006, null);
            return;
        } else if (task instanceof SetConfigTask) {
            SetConfigTask configTask = ((SetConfigTask) task);
            updateConfigInternal(toPayloadMap(configTask.getConfig()), silent);
            result = configTask.getResult();
        } else if (task instanceof SetStateTask) {
            SetStateTask stateTask = ((SetStateTask) task);

            // The reply's arrays are preferred; the request's arrays are used only where the reply
            // has none, so the model reflects what was written even when the reply is sparse.
            DevicePayload originalState = stateTask.getState();
            DevicePayload newState = stateTask.getResult();

            if (newState.getDevices() != null) {
                updateModules(newState.getDevices(), silent);
            } else if (originalState.getDevices() != null) {
                updateModules(originalState.getDevices(), silent);
            }

            if (newState.getWidgets() != null) {
                updateTimers(newState.getWidgets(), silent);
            } else if (originalState.getWidgets() != null) {
                updateTimers(originalState.getWidgets(), silent);
            }

            return;
        } else {
            return;
        }

        // Reached only by ConfigReadTask and SetConfigTask; a null result makes toPayloadMap
        // throw.
        updateConfigInternal(toPayloadMap(result), silent);
    }

    /**
     * Only write, password and firmware tasks report errors to the client, so failures of read
     * tasks such as ConfigReadTask or GetStateTask produce no notice here.
     */
    private void handleTaskEvent(TaskQueue queue, Task task, int errorCode, boolean silent) {
        if (task instanceof ChangePasswordTask ||
                task instanceof SetConfigTask ||
                task instanceof SetStateTask ||
                task instanceof FirmwareUpdateTask) {
            notifyError(errorCode, null);
        }
    }

    private AvailableState createAvailableState() {
        return new AvailableState();
    }

    private ConnectedState createConnectedState() {
        return new ConnectedState();
    }

    private ConnectingState createConnectingState() {
        return new ConnectingState();
    }

    private DestroyedState createDestroyedState() {
        return new DestroyedState();
    }

    private DisconnectingState createDisconnectingState() {
        return new DisconnectingState();
    }

    private InitializingState createInitializingState() {
        return new InitializingState();
    }

    private PausedState createPausedState() {
        return new PausedState();
    }

    private UnavailableState createUnavailableState() {
        return new UnavailableState();
    }

    /**
     * Overridable factories; each TaskState calls one at most once, on its first enter, and keeps
     * the queue.
     */
    protected ConnectedTaskQueue createConnectedTaskQueue() {
        return new ConnectedTaskQueue(callbacks);
    }

    protected InitTaskQueue createInitTaskQueue() {
        return new InitTaskQueue(callbacks);
    }

    /**
     * Thin bridge from task queues and connections to ConnectorManager. sendToCurrent uses the
     * manager's current connector at call time, unlike ListenerProxy, which stays bound to one
     * connector.
     */
    public abstract class ConnectorCallbacks implements Device.DeviceListener {

        protected ConnectorCallbacks() {
        }

        @Override
        public void sendToConnector(Command command, TransportType connectorType) {
            connectorManager.sendTo(command, connectorType);
        }

        @Override
        public int getConnectorStatus(TransportType connectorType) {
            return connectorManager.getConnectorStatus(connectorType);
        }

        @Override
        public void sendToCurrent(Command command) {
            connectorManager.sendToCurrent(command);
        }
    }

    /**
     * Immutable carrier that moves a connection callback onto the handler thread as a 4800006
     * message.
     */
    protected static class ConnectorEvent {
        public final Connection connector;
        public final int eventType;
        public final Object payload;

        ConnectorEvent(Connection connector, int eventType, Object payload) {
            this.connector = connector;
            this.eventType = eventType;
            this.payload = payload;
        }
    }

    /**
     * Snapshot posted with 4800007: the state of the current connector, which connector that is,
     * and a copied map of every transport's state.
     */
    private static class ConnectorStatus {
        final int state;

        final Map<TransportType, Integer> connectorStates;
        final TransportType connector;

        ConnectorStatus(Map<TransportType, Integer> connectorStates, TransportType connector, int state) {
            this.connectorStates = connectorStates;
            this.connector = connector;
            this.state = state;
        }
    }

    /**
     * States are created in field initializers, which run before the constructor body enters the
     * first state.
     */
    private class DeviceStateMachine extends StateMachine {

        private UnavailableState unavailableState = createUnavailableState();
        private AvailableState availableState = createAvailableState();
        private ConnectingState connectingState = createConnectingState();
        private InitializingState initializingState = createInitializingState();
        private ConnectedState connectedState = createConnectedState();
        private PausedState pausedState = createPausedState();
        private DisconnectingState disconnectingState = createDisconnectingState();
        private DestroyedState destroyedState = createDestroyedState();

        DeviceStateMachine(Looper looper) {
            super(looper);
            // The machine always starts offline. UnavailableState then moves on only if
            // ConnectorManager already reports S_AVAILABLE.
            transitionTo(unavailableState);
        }

        @Override
        protected String getName() {
            return getTag();
        }

        /**
         * Every state used here extends BaseState, so the cast holds for all of them.
         */
        int getCurrentStateId() {
            return ((BaseState) currentState).getStateId();
        }

        boolean isConnectedState() {
            return ((BaseState) currentState).getStateId() == S_CONNECTED;
        }
    }

    /**
     * Common base state: each state reports its id through event 1800000 on entry and handles scan
     * and connector-event messages unless it overrides them.
     */
    private abstract class BaseState extends app.statemachine.BaseState {

        @Override
        public void enter() {
            notifyListener(1800000, getStateId());
        }

        public abstract int getStateId();

        /**
         * Scans and connector events are handled in every state that defers here; DestroyedState
         * does not, so both are dropped after destroy.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case E_SCANNED_SIGNAL:
                    connectorManager.addConnector((ScanInformation) msg.obj);
                    return true;
                case 4800006:
                    connectorManager.onConnectorEvent((ConnectorEvent) msg.obj);
                    return true;
            }
            return false;
        }

    }

    /**
     * Waits for connectors. A status of available, connecting or connected jumps straight to the
     * matching state, so a connector that is already up skips AvailableState.
     */
    private class UnavailableState extends BaseState {

        @Override
        public void enter() {
            super.enter();
            // Covers re-entry after a disconnect while a connector is still available, a case
            // where no new 4800007 would arrive.
            if (connectorManager.getStatus() == S_AVAILABLE) {
                stateMachine.transitionTo(stateMachine.availableState);
            }
        }

        @Override
        public int getStateId() {
            return S_OFFLINE;
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4800000:
                case 4800001:
                    break;
                case 4800002:
                    stateMachine.transitionTo(stateMachine.pausedState);
                    break;
                case 4800003:
                    break;
                case 4800004:
                    stateMachine.transitionTo(stateMachine.destroyedState);
                    break;
                // Offline, disconnecting and destroyed statuses keep the device here.
                case 4800007:
                    ConnectorStatus status = (ConnectorStatus) msg.obj;
                    switch (status.state) {
                        case S_AVAILABLE:
                            stateMachine.transitionTo(stateMachine.availableState);
                            break;
                        case S_CONNECTING:
                            stateMachine.transitionTo(stateMachine.connectingState);
                            break;
                        case S_CONNECTED:
                            stateMachine.transitionTo(stateMachine.initializingState);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    return super.handleMessage(msg);
            }
            return true;
        }

        @Override
        public String toString() {
            return "UnavailableState";
        }
    }

    /**
     * Connects on 4800000, or right away on entry when isAvailable() holds, and falls back to
     * unavailable only on an offline status.
     */
    private class AvailableState extends BaseState {

        @Override
        public void enter() {
            super.enter();
            // With session support and the enabled flag set, the device reconnects without an
            // explicit connect() call.
            if (isAvailable()) {
                stateMachine.transitionTo(stateMachine.connectingState);
            }
        }

        @Override
        public int getStateId() {
            return S_AVAILABLE;
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4800000:
                    stateMachine.transitionTo(stateMachine.connectingState);
                    break;
                case 4800001:
                    break;
                case 4800002:
                    stateMachine.transitionTo(stateMachine.pausedState);
                    break;
                case 4800003:
                    break;
                case 4800004:
                    stateMachine.transitionTo(stateMachine.destroyedState);
                    break;
                case 4800007:
                    // go back to unavailable once the connectors are offline
                    int status = ((ConnectorStatus) msg.obj).state;
                    if (status == S_OFFLINE) {
                        stateMachine.transitionTo(stateMachine.unavailableState);
                    }
                    break;
                default:
                    return super.handleMessage(msg);
            }
            return true;
        }

        @Override
        public String toString() {
            return "AvailableState";
        }
    }

    /**
     * Asks every known connector to connect and waits for the combined status to reach connected.
     */
    private class ConnectingState extends BaseState {

        @Override
        public void enter() {
            super.enter();
            // Restarting the timer on each entry replaces any earlier one; DisconnectingState and
            // DestroyedState stop it.
            timerFactory.getSimulator().start();
            connectorManager.connectAll();
        }

        @Override
        public int getStateId() {
            return S_CONNECTING;
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4800000:
                    break;
                case 4800001:
                    stateMachine.transitionTo(stateMachine.disconnectingState);
                    break;
                // Destroy and pause both go through DisconnectingState with a pending target, so
                // connectors are disconnected before the final state. The destroy branch continues
                // into the 4800003 break.
                case 4800004:
                    DisconnectingState disconnectingState = stateMachine.disconnectingState;
                    disconnectingState.setPending(stateMachine.destroyedState);
                    stateMachine.transitionTo(disconnectingState);
                case 4800003:
                    break;
                case 4800002:
                    disconnectingState = stateMachine.disconnectingState;
                    disconnectingState.setPending(stateMachine.pausedState);
                    stateMachine.transitionTo(disconnectingState);
                    break;
                // Targeted connect and disconnect requests are acted on only in this state.
                case 4800009:
                case 4800010:
                    connectorManager.dispatchMessage(msg);
                    break;
                // Dropping back to disconnecting or available means the attempt failed, and each
                // is reported with 3800000 before the transition.
                case 4800007:
                    ConnectorStatus status = ((ConnectorStatus) msg.obj);
                    switch (status.state) {
                        case S_CONNECTED:
                            stateMachine.transitionTo(stateMachine.initializingState);
                            break;
                        case S_DISCONNECTING:
                            notifyError(3800000, null);
                            stateMachine.transitionTo(stateMachine.disconnectingState);
                            break;
                        case S_AVAILABLE:
                            notifyError(3800000, null);
                            stateMachine.transitionTo(stateMachine.availableState);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    return super.handleMessage(msg);
            }
            return true;
        }

        @Override
        public String toString() {
            return "ConnectingState";
        }
    }

    /**
     * Runs the init queue's predefined tasks over the connected connector and moves to connected
     * when the queue reports DONE.
     */
    private class InitializingState extends TaskState {

        @Override
        public void enter() {
            // The queue is created once and reused on later entries; its listener is this state,
            // which receives task results and the DONE or ERROR status.
            if (queue == null) {
                queue = createInitTaskQueue();
                queue.setListener(this);
            }
            notifyListener(1800000, getStateId());
            // start task
            ConnectorStatus status = connectorManager.buildStatus();
            if (status.state == S_CONNECTED) {
                ((InitTaskQueue) queue).useConnector(status);
                queue.start();
            }
        }

        /**
         * An init ERROR reaches the client twice: InitTaskQueue.onError reports 3800001, and this
         * state then reports 3800000.
         */
        @Override
        public void onStateChanged(TaskQueue.QueueListener.Status status) {
            AppLog.debug(getStateName(), "onPredefinedTasksOver(" + status + ")");
            switch (status) {
                case DONE:
                    stateMachine.transitionTo(stateMachine.connectedState);
                    break;
                case ERROR:
                    notifyError(3800000, null);
                    stateMachine.transitionTo(stateMachine.disconnectingState);
                    break;
            }
        }

        @Override
        public int getStateId() {
            return S_INITIALIZING;
        }

        protected String getStateName() {
            return toString();
        }

        @Override
        public boolean handleMessage(Message msg) {
            // The queue sees each message first; on a 4800007 where the working connector dropped
            // but another is connected, the queue switches connectors and consumes the message, so
            // no transition happens.
            if (queue.handleMessage(msg)) {
                return true;
            }

            switch (msg.what) {
                case 4800000:
                    break;
                case 4800001:
                    stateMachine.transitionTo(stateMachine.disconnectingState);
                    break;
                case 4800004:
                    DisconnectingState disconnectingState = stateMachine.disconnectingState;
                    disconnectingState.setPending(stateMachine.destroyedState);
                    stateMachine.transitionTo(disconnectingState);
                    break;
                case 4800003:
                    break;
                case 4800002:
                    disconnectingState = stateMachine.disconnectingState;
                    disconnectingState.setPending(stateMachine.pausedState);
                    stateMachine.transitionTo(disconnectingState);
                    break;
                // A status of connected is left to the queue; any other listed status aborts
                // initialization with 3800001.
                case 4800007:
                    ConnectorStatus status = ((ConnectorStatus) msg.obj);
                    switch (status.state) {
                        case S_DISCONNECTING:
                            notifyError(3800001, null);
                            stateMachine.transitionTo(stateMachine.disconnectingState);
                            break;
                        case S_AVAILABLE:
                            notifyError(3800001, null);
                            stateMachine.transitionTo(stateMachine.availableState);
                            break;
                        case S_CONNECTING:
                            notifyError(3800001, null);
                            stateMachine.transitionTo(stateMachine.connectingState);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    return super.handleMessage(msg);
            }
            return true;
        }

        @Override
        public String toString() {
            return "InitializingState";
        }

    }

    /**
     * The steady state: it marks the device enabled, persists it, and runs the connected task
     * queue for client requests.
     */
    private class ConnectedState extends TaskState {

        @Override
        public void enter() {
            // setEnabled may already save while the device is active, so the explicit save here
            // can run a second time.
            setEnabled(true);
            ownerCallback.save(BaseDevice.this);
            if (queue == null) {
                queue = createConnectedTaskQueue();
                queue.setListener(this);
            }
            notifyListener(1800000, getStateId());
            ConnectorStatus status = connectorManager.buildStatus();
            if (status.state == S_CONNECTED) {
                ((ConnectedTaskQueue) queue).useConnector(status);
                queue.start();
            }
        }

        /**
         * Only ERROR is acted on; a DONE from the predefined tasks leaves the device connected.
         */
        @Override
        public void onStateChanged(TaskQueue.QueueListener.Status status) {
            AppLog.debug(getStateName(), "onPredefinedTasksOver(" + status + ")");
            switch (status) {
                case ERROR:
                    notifyError(3800000, null);
                    stateMachine.transitionTo(stateMachine.disconnectingState);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getStateId() {
            return S_CONNECTED;
        }

        protected String getStateName() {
            return toString();
        }

        @Override
        public boolean handleMessage(Message msg) {

            // The queue gets messages first, so client requests such as config, state and firmware
            // messages become tasks before the state-level switch below.
            if (queue.handleMessage(msg)) {
                return true;
            }

            switch (msg.what) {
                case 4800000:
                    break;
                case 4800001:
                    stateMachine.transitionTo(stateMachine.disconnectingState);
                    break;
                case 4800004:
                    DisconnectingState disconnectingState = stateMachine.disconnectingState;
                    disconnectingState.setPending(stateMachine.destroyedState);
                    stateMachine.transitionTo(disconnectingState);
                    break;
                case 4800003:
                    break;
                case 4800002:
                    disconnectingState = stateMachine.disconnectingState;
                    disconnectingState.setPending(stateMachine.pausedState);
                    stateMachine.transitionTo(disconnectingState);
                    break;
                // These transitions mirror InitializingState: losing the connected status drops
                // the device back with error 3800001.
                case 4800007:
                    ConnectorStatus status = ((ConnectorStatus) msg.obj);
                    switch (status.state) {
                        case S_DISCONNECTING:
                            notifyError(3800001, null);
                            stateMachine.transitionTo(stateMachine.disconnectingState);
                            break;
                        case S_AVAILABLE:
                            notifyError(3800001, null);
                            stateMachine.transitionTo(stateMachine.availableState);
                            break;
                        case S_CONNECTING:
                            notifyError(3800001, null);
                            stateMachine.transitionTo(stateMachine.connectingState);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    return super.handleMessage(msg);
            }
            return true;
        }

        @Override
        public String toString() {
            return "ConnectedState";
        }
    }

    /**
     * Holds a single TimerSimulator, so each start and stop acts on the same timer.
     */
    private class TimerFactory {

        private TimerSimulator simulator = new TimerSimulator();

        public Startable getSimulator() {
            return simulator;
        }
    }

    /**
     * Holds a timer that runs while the device is connecting and is cancelled on disconnect or
     * destroy; a new start cancels the one before.
     */
    private class TimerSimulator implements Startable {

        /**
         * Guarded by the synchronized start and stop, which keep one live timer at most.
         */
        private Timer timer;

        @Override
        public synchronized void start() {
            AppLog.debug(BaseDevice.this.getTag() + ".TimerSimulator", "start()");
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
        }

        @Override
        public synchronized void stop() {
            AppLog.debug(BaseDevice.this.getTag() + ".TimerSimulator", "stop()");
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Task queue used while connected. It tracks the connector status it works over and turns
     * client request messages into tasks.
     */
    protected class ConnectedTaskQueue extends BaseTaskQueue {

        /**
         * Last status chosen for this queue; clearCurrent and the connector switch both read it,
         * so useConnector has to run before either.
         */
        private ConnectorStatus currentStatus;

        /**
         * Bound to one connector so that sendToCurrent goes to that connector even if
         * ConnectorManager's choice changes meanwhile.
         */
        private final ListenerProxy proxy;

        protected ConnectedTaskQueue(Tagged tagged) {
            super(tagged);
            proxy = new ListenerProxy((Device.DeviceListener) tagged);
        }

        private void removeFirmwareTask() {
            AppLog.debug(getTag(), "removeFirmwareUpdateTask()");

            // Only firmware tasks are removed, through the iterator. A running firmware task is
            // cancelled, and the queue moves on to the next task.
            for (Iterator<Task> it = taskQueue.iterator(); it.hasNext(); ) {
                if (it.next() instanceof FirmwareUpdateTask) {
                    it.remove();
                }
            }

            if (currentTask != null && currentTask instanceof FirmwareUpdateTask) {
                currentTask.cancel();
                currentTask = null;
                executeNext();
            }
        }

        @Override
        protected String getTag() {
            return BaseDevice.this.getTag();
        }

        void useConnector(ConnectorStatus status) {
            currentStatus = status;
            proxy.setConnector(status.connector);
        }

        /**
         * After each task clears, the proxy is pointed back at the connector of the recorded
         * status.
         */
        @Override
        protected void clearCurrent() {
            super.clearCurrent();
            proxy.setConnector(currentStatus.connector);
        }

        /**
         * During predefined tasks an error aborts the queue through ERROR, which makes
         * ConnectedState disconnect; after them the failed task is dropped and the next one runs.
         */
        @Override
        public void onError(int errorCode) {
            listener.onTaskUpdate(this, currentTask, errorCode, !predefinedDone);
            if (predefinedDone) {
                currentTask = null;
                executeNext();
            } else {
                listener.onStateChanged(TaskQueue.QueueListener.Status.ERROR);
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Switches only when the overall status is connected but this queue's connector is
            // not. The current task is restarted on the new connector, and the message still
            // continues to the normal handling.
            if (msg.what == 4800007) {
                ConnectorStatus status = (ConnectorStatus) msg.obj;
                if (status.state == S_CONNECTED) {
                    if (status.connectorStates.get(currentStatus.connector) != S_CONNECTED) {
                        // switch to the connector that is connected now and rerun the current task
                        currentStatus = status;
                        proxy.setConnector(status.connector);
                        Task current = currentTask;
                        if (current != null) {
                            current.start();
                        }
                    }
                }
            }

            // The base queue gets the next chance at the message before the request cases below.
            if (super.handleMessage(msg)) {
                return true;
            }
            switch (msg.what) {
                // Connector notifications are applied silently while predefined tasks are still
                // running.
                case 4800008:
                    if (msg.obj instanceof Notification) {
                        handleUpdate(this, msg.obj, !predefinedDone);
                        return true;
                    }
                    break;
                case 4800011:
                    NamedValue value = (NamedValue) msg.obj;
                    addTask(new ChangePasswordTask(value.name, value.value));
                    return true;
                case 4800012:
                    addTask(new SetConfigTask((PayloadResponse) msg.obj));
                    return true;
                case 4800013:
                    addTask(new SetStateTask((DeviceReply) msg.obj));
                    return true;
                case 4800014:
                    addTask(new GetStateTask((DeviceListRequest) msg.obj));
                    return true;
                // A null path is consumed without queuing anything.
                case 4800015:
                    String path = (String) msg.obj;
                    if (path != null) {
                        addTask(new FirmwareUpdateTask(path));
                    }
                    return true;
                // Handled only here, so cancelling a firmware update outside ConnectedState has no
                // effect.
                case 4800016:
                    removeFirmwareTask();
                    return true;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Task queue for the initializing phase. Any error aborts it, and a connector switch restarts
     * the whole queue rather than one task.
     */
    public class InitTaskQueue extends BaseTaskQueue {

        private ConnectorStatus currentStatus;

        private final ListenerProxy proxy;

        public InitTaskQueue(Tagged host) {
            super(host);
            proxy = new ListenerProxy((Device.DeviceListener) host);
        }

        void useConnector(ConnectorStatus status) {
            currentStatus = status;
            proxy.setConnector(status.connector);
        }

        /**
         * Reports 3800001 and hands ERROR to InitializingState, which then disconnects.
         */
        @Override
        public void onError(int errorCode) {
            notifyError(3800001, null);
            listener.onStateChanged(TaskQueue.QueueListener.Status.ERROR);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // If the working connector is no longer connected and another connector is, the queue
            // stops, rebinds and starts again from the beginning, and consumes the message.
            if (msg.what == 4800007) {
                ConnectorStatus status = (ConnectorStatus) msg.obj;
                if (status.connectorStates.get(currentStatus.connector) != S_CONNECTED) {
                    if (status.state == S_CONNECTED) {
                        AppLog.debug(getTag(), "use another connector to do initialization job");
                        stop();
                        useConnector(status);
                        start();
                        return true;
                    }
                }
            }

            if (super.handleMessage(msg)) {
                return true;
            }

            // Notifications that arrive during initialization are applied silently until the
            // predefined tasks are done.
            if (msg.what == 4800008) {
                if (msg.obj instanceof Notification) {

                    handleUpdate(this, msg.obj, !predefinedDone);
                    return true;
                }
            }
            return false;
        }

        @Override
        protected String getTag() {
            return BaseDevice.this.getTag();
        }

        /**
         * Tasks in this queue reach connectors through the proxy, so their sendToCurrent calls go
         * to the connector chosen by useConnector.
         */
        @Override
        protected Device.DeviceListener getHost() {
            return proxy;
        }

    }

    /**
     * Terminal state: it reports its id, stops the timer, destroys every connection and declines
     * every later message.
     */
    private class DestroyedState extends BaseState {

        @Override
        public void enter() {
            super.enter();
            // A device destroyed without passing through disconnecting may still hold the timer.
            timerFactory.getSimulator().stop();
            connectorManager.destroyAll();
            // Quitting the looper ends processing, so messages still queued for this device are
            // not handled.
            if (quitOnDestroy) {
                handler.getLooper().quit();
            }
        }

        @Override
        public int getStateId() {
            return S_DESTROYED;
        }

        /**
         * Returning false here also bypasses BaseState, so scans and connector events are not
         * handled after destroy.
         */
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }

        @Override
        public String toString() {
            return "DestroyedState";
        }
    }

    /**
     * Parked state reached from pause requests; it leaves only on 4800003, back to unavailable, or
     * on destroy.
     */
    private class PausedState extends BaseState {

        @Override
        public void enter() {
            super.enter();
        }

        @Override
        public int getStateId() {
            return S_IDLE;
        }

        /**
         * Connect, disconnect and repeated pause requests are absorbed, as are connector status
         * changes.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4800000:
                case 4800001:
                case 4800002:
                    break;
                case 4800003:
                    stateMachine.transitionTo(stateMachine.unavailableState);
                    break;
                case 4800007:
                    // do not care
                    break;
                case 4800004:
                    stateMachine.transitionTo(stateMachine.destroyedState);
                    break;
                default:
                    return super.handleMessage(msg);
            }
            return true;
        }

        @Override
        public String toString() {
            return "PausedState";
        }
    }

    /**
     * Disconnects every connector and waits for an offline or available status, then moves to the
     * pending target or to unavailable.
     */
    private class DisconnectingState extends BaseState {

        /**
         * Set by the state that requested the disconnect, or by later requests while waiting; the
         * last request wins.
         */
        private State pendingState;

        @Override
        public void enter() {
            super.enter();

            // Stops the connecting timer before the disconnect begins.
            timerFactory.getSimulator().stop();

            connectorManager.disconnectAll();

        }

        /**
         * Clearing on exit keeps an old pending target from carrying over into the next
         * disconnect.
         */
        @Override
        public void exit() {
            pendingState = null;
        }

        @Override
        public int getStateId() {
            return S_DISCONNECTING;
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4800000:
                case 4800001:
                    break;
                case 4800004:
                    setPending(stateMachine.destroyedState);
                    break;
                case 4800003:
                    setPending(null);
                    break;
                case 4800002:
                    setPending(stateMachine.pausedState);
                    break;
                case 4800007:
                    ConnectorStatus status = (ConnectorStatus) msg.obj;
                    // Either status means the current connector is no longer connected. For
                    // example, a destroy request while waiting leaves destroyedState pending, and
                    // an offline status then ends in DestroyedState.
                    if (status.state == S_OFFLINE || status.state == S_AVAILABLE) {
                        resolvePending();
                    }
                    break;
                default:
                    return super.handleMessage(msg);
            }
            return true;
        }

        State setPending(BaseState state) {
            pendingState = state;
            return this;
        }

        @Override
        public String toString() {
            return "DisconnectingState";
        }

        /**
         * A null pending target, which is the plain disconnect case or the result of 4800003,
         * returns to UnavailableState.
         */
        private void resolvePending() {
            State targetState = pendingState == null ? stateMachine.unavailableState : pendingState;
            stateMachine.transitionTo(targetState);
        }
    }

    /**
     * Payload of 4800009 and 4800010 messages; the transport selects which connection receives the
     * request.
     */
    private static class NetworkRequest {

        final TransportType transport;
        final String name;

        NetworkRequest(String name, TransportType transport) {
            this.name = name;
            this.transport = transport;
        }
    }

    /**
     * Payload expected for 4800011, which ConnectedTaskQueue turns into a ChangePasswordTask.
     */
    private class NamedValue {

        private String name;
        private String value;
    }

    /**
     * Base for states that own a task queue. It forwards task callbacks to the device's handlers,
     * passing the queue's predefined flag as the silent flag.
     */
    private abstract class TaskState extends BaseState implements TaskQueue.QueueListener {

        TaskQueue queue;

        /**
         * predefined is passed as silent, so results of predefined tasks update the model without
         * notifying the client.
         */
        @Override
        public void onTaskFinished(TaskQueue queue, Task task, boolean predefined) {
            handleTask(queue, task, predefined);
        }

        @Override
        public void onTaskUpdate(TaskQueue queue, Task task, int errorCode, boolean predefined) {
            handleTaskEvent(queue, task, errorCode, predefined);
        }

        @Override
        public void onResult(TaskQueue queue, Object result, boolean predefined) {
            handleUpdate(queue, result, predefined);
        }

        /**
         * Stops the queue on every exit but keeps it, so re-entering the state reuses the same
         * queue instance.
         */
        @Override
        public void exit() {
            queue.stop();
        }
    }

    /**
     * Wraps a DeviceListener and pins sendToCurrent to a chosen connector; other calls pass
     * straight through.
     */
    private class ListenerProxy implements Device.DeviceListener {
        private TransportType connector;
        private Device.DeviceListener listener;

        ListenerProxy(Device.DeviceListener listener) {
            this.listener = listener;
        }

        @Override
        public void sendToConnector(Command command, TransportType type) {
            listener.sendToConnector(command, type);
        }

        @Override
        public int getConnectorStatus(TransportType connector) {
            return listener.getConnectorStatus(connector);
        }

        void setConnector(TransportType connector) {
            this.connector = connector;
        }

        /**
         * Sends to the pinned connector rather than the manager's current one; with no connector
         * set, null is passed on as the type.
         */
        @Override
        public void sendToCurrent(Command command) {
            listener.sendToConnector(command, connector);
        }
    }

    /**
     * Owns the connections, keyed by transport type, and derives the device-level connector status
     * from their individual states.
     */
    private class ConnectorManager {

        /**
         * Null until the first updateConnector, after which it is never reset to null.
         */
        private TransportType currentConnector;
        private Map<TransportType, Connection> connectors = new HashMap<>();
        private Map<TransportType, Integer> connectorStates = new HashMap<>();
        private Map<TransportType, Boolean> networkFlags = new HashMap<>();

        /**
         * Mirrors the state of currentConnector; updateStatus keeps it in step and
         * UnavailableState reads it on entry.
         */
        private int currentStatus = S_OFFLINE;

        ConnectorManager() {
            // Every transport type starts offline, so connectorStates.get never returns null
            // for a known type.
            for (TransportType value : TransportType.values()) {
                connectorStates.put(value, S_OFFLINE);
            }

            initFlags();
        }

        /**
         * Acts only on connections added so far by scans; with none yet, nothing is connected.
         */
        void connectAll() {
            for (Connection value : connectors.values()) {
                value.connect();
            }
        }

        public void destroyAll() {
            for (Connection value : connectors.values()) {
                value.destroy();
            }
        }

        public void sendToCurrent(Command command) {
            sendTo(command, currentConnector);
        }

        /**
         * The connection for the type has to exist; connectors.get returns null for an unseen
         * type.
         */
        public void sendTo(Command command, TransportType type) {
            Connection connection = connectors.get(type);
            connection.sendCommand(command);
        }

        void disconnectAll() {
            for (Connection value : connectors.values()) {
                value.disconnect();
            }
        }

        /**
         * Return the state of the connector.
         *
         * @param type connector type.
         * @return connector state.
         */
        int getConnectorStatus(TransportType type) {
            // Unlike connectorStates, this asks the connection itself and treats a missing
            // connection as offline.
            Connection connection = connectors.get(type);
            return connection == null ? S_OFFLINE : connection.getState();
        }

        /**
         * Copies the states into a new map so that a posted snapshot does not change when later
         * events update connectorStates.
         */
        ConnectorStatus buildStatus() {
            Map<TransportType, Integer> states = new HashMap<>();
            for (TransportType type : connectorStates.keySet()) {
                states.put(type, connectorStates.get(type));
            }
            return new ConnectorStatus(states, currentConnector, currentStatus);
        }

        /**
         * Any exception, including the one from a null current connector, is turned into a null
         * reading.
         */
        Float getSignalStrengthOf() {
            try {
                return connectors.get(currentConnector).getSignalStrength();
            } catch (Exception e) {
                return null;
            }
        }

        Float getTemperatureOf() {
            try {
                return connectors.get(currentConnector).getTemperature();
            } catch (Exception e) {
                return null;
            }
        }

        Float getHumidityOf() {
            try {
                return connectors.get(currentConnector).getHumidity();
            } catch (Exception e) {
                return null;
            }
        }

        public int getStatus() {
            return currentStatus;
        }

        /**
         * Routes a targeted request to the connection of the given transport, which has to be
         * present.
         */
        void dispatchMessage(Message message) {
            switch (message.what) {
                case 4800009: {
                    NetworkRequest param = (NetworkRequest) message.obj;
                    connectors.get(param.transport).connectTo(param.name, param.transport);
                    break;
                }
                case 4800010: {
                    NetworkRequest param = (NetworkRequest) message.obj;
                    connectors.get(param.transport).disconnectFrom(param.name, param.transport);
                    break;
                }
                default:
                    break;
            }

        }

        /**
         * Returns the stored flag, which initFlags sets to false for every transport at
         * construction.
         */
        boolean isFlagSet(TransportType connector) {
            return networkFlags.get(connector);
        }

        /**
         * Runs on the handler thread through BaseState. It maps connection event codes to model
         * updates, client notices and connector actions, and returns false for unknown codes.
         */
        boolean onConnectorEvent(ConnectorEvent event) {
            AppLog.debug(getTag(), "onConnectorUpdate(.)");

            switch (event.eventType) {
                // The payload is reposted as 4800008, which the task queues apply when it is a
                // Notification.
                case 1840000: {
                    handler.sendMessage(handler.obtainMessage(4800008, event.payload));
                    return true;
                }
                // Records the new state first, which may post a 4800007 status, and then reacts to
                // the specific transitions to available and connected.
                case 1840001:
                    updateConnector(event.connector, (Integer) event.payload);
                    // reconnect a connector that became available while the device is in use
                    if ((Integer) event.payload == S_AVAILABLE) {
                        switch (getType()) {
                            case S_CONNECTING:
                            case S_INITIALIZING:
                            case S_CONNECTED:
                                // a WiFi connector can not reconnect without the stored data
                                if (event.connector.getTransportType() == TransportType.WIFI &&
                                        encodedState == null) {
                                    break;
                                }
                                event.connector.connect();
                                break;
                            default:
                                break;
                        }
                    } else if ((Integer) event.payload == S_CONNECTED) {
                        event.connector.setConnected(shouldRetry);
                    }
                    return true;
                // Other error values are consumed without any action.
                case 1840002:
                    int errorState = (Integer) event.payload;
                    switch (errorState) {
                        // The stored value is always cleared. A connected device drops this
                        // connector, and any other state reports 3800002 with the transport.
                        case 5800005:
                            storeName(null);
                            if (getType() == S_CONNECTED) {
                                event.connector.disconnect();
                            } else {
                                notifyError(3800002,
                                        event.connector.getTransportType());
                            }
                            break;
                        case 5800007:
                            notifyError(3800003,
                                    event.connector.getTransportType());
                            break;
                    }
                    return true;
                // Both events clear the stored value before passing the payload on to the client.
                case 1840003:
                    storeName(null);
                    notifyListener(1800004, event.payload);
                    return true;
                case 1840004:
                    storeName(null);
                    notifyListener(1800005, event.payload);
                    return true;
                // The payload is the transport whose network setup is being recorded.
                case 1840005:
                    markNetworkSetup((TransportType) event.payload);
                    return true;
                case 1840006:
                    updateName((String) event.payload);
                    return true;
                case 1840007:
                    notifyListener(1800014, event.payload);
                    return true;
                case 1840008:
                    notifyListener(1800015, event.payload);
                    return true;
            }
            return false;
        }

        /**
         * Notifies 1800003 only the first time a transport is flagged; flags are only set back to
         * false at construction.
         */
        void markNetworkSetup(TransportType connector) {
            AppLog.debug(getTag(), "updateHasNetworkSetupFlagInternal()");

            if (!isFlagSet(connector)) {
                networkFlags.put(connector, true);
                notifyListener(1800003, connector);
            }
        }

        /**
         * One connection per transport. The first scan creates and wires it and records its
         * initial state, and every scan, including the first, is passed to the connection.
         */
        void addConnector(ScanInformation info) {
            Connection connection = connectors.get(info.type);
            if (connection == null) {
                connection = info.owner.createConnection(info);
                connection.setListener(BaseDevice.this);
                connection.setDeviceTagHolder(callbacks);
                connectors.put(connection.getTransportType(), connection);
                updateConnector(connection, connection.getState());

            }
            connection.onScanned(info);
        }

        private void initFlags() {
            for (TransportType type : TransportType.values()) {
                networkFlags.put(type, false);
            }
        }

        /**
         * Returns whether the stored state changed, which is one of the three triggers for posting
         * a status.
         */
        private boolean updateConnectorState(TransportType connector, int state) {
            if (state == connectorStates.get(connector)) {
                return false;
            }

            connectorStates.put(connector, state);

            return true;
        }

        /**
         * Compares the current choice with the transport that just reported, so a switch away from
         * the current connector happens only when another connector reports an event.
         */
        private boolean updateCurrent(TransportType connector) {
            TransportType current = pickBetter(currentConnector, connector);
            if (currentConnector != current) {
                currentConnector = current;
                return true;
            }
            return false;
        }

        /**
         * Reads the state of currentConnector, which updateCurrent has already set, since
         * updateConnector calls it first.
         */
        private boolean updateStatus() {
            if (currentStatus == connectorStates.get(currentConnector)) {
                return false;
            }

            currentStatus = connectorStates.get(currentConnector);
            return true;
        }

        /**
         * The order matters: the state is stored before pickBetter compares states, and the
         * current connector is chosen before the status is read from it.
         */
        private void updateConnector(Connection connector, int state) {
            boolean stateUpdated = updateConnectorState(connector.getTransportType(), state);
            boolean currentUpdated = updateCurrent(connector.getTransportType());
            boolean statusUpdated = updateStatus();

            // One status post and one 1800002 notice per event, even when several of the three
            // parts changed together.
            if (stateUpdated || currentUpdated || statusUpdated) {
                ConnectorStatus status = buildStatus();

                handler.sendMessage(handler.obtainMessage(4800007, status));

                notifyListener(1800002, status);
            }
        }

        /**
         * Compares two states by their priority.
         *
         * @param leftState  state to compare
         * @param rightState state to compare
         * @return positive if left state has higher priority, zero if same priority, negative otherwise.
         */
        private int compareStates(int leftState, int rightState) {
            // For example, connected against available gives 5 - 3 = 2, so the connected side
            // wins.
            return stateRank(leftState) - stateRank(rightState);
        }

        /**
         * Tie-breaking order: WIFI ranks highest, then BLUETOOTH, then SERVER_FORWARDED; any other
         * transport throws.
         */
        private int connectorRank(TransportType connector) {
            switch (connector) {
                case SERVER_FORWARDED:
                    return 0;
                case BLUETOOTH:
                    return 1;
                case WIFI:
                    return 2;
            }
            throw new RuntimeException();
        }

        /**
         * Higher rank is preferred. Connected ranks above connecting, available, disconnecting and
         * offline, and destroyed ranks lowest.
         */
        private int stateRank(int state) {
            switch (state) {
                case S_OFFLINE:
                    return 1;
                case S_AVAILABLE:
                    return 3;
                case S_CONNECTING:
                    return 4;
                case S_CONNECTED:
                    return 5;
                case S_DISCONNECTING:
                    return 2;
                case S_DESTROYED:
                    return 0;
                default:
                    throw new RuntimeException();
            }
        }

        private int compareConnectors(TransportType leftConnector, TransportType rightConnector) {
            return connectorRank(leftConnector) - connectorRank(rightConnector);
        }

        /**
         * Chooses by connector state first and by transport rank on ties. For example, BLUETOOTH
         * connected beats WIFI available because 5 - 3 > 0, while with both connected WIFI wins on
         * rank.
         */
        private TransportType pickBetter(TransportType leftConnector, TransportType rightConnector) {
            if (leftConnector == rightConnector) {
                return leftConnector;
            }

            if (leftConnector == null) {
                return rightConnector;
            } else if (rightConnector == null) {
                return leftConnector;
            }

            // Both lookups are safe because every transport type is seeded in connectorStates.
            int state = compareStates(connectorStates.get(leftConnector), connectorStates.get(rightConnector));
            int connector = compareConnectors(leftConnector, rightConnector);

            if (state > 0) {
                return leftConnector;
            } else if (state == 0) {
                // A negative result means the right transport ranks higher; for example left
                // BLUETOOTH against right WIFI gives 1 - 2 = -1, so WIFI is chosen.
                return connector < 0 ? rightConnector : leftConnector;
            } else {
                return rightConnector;
            }
        }

    }

}
