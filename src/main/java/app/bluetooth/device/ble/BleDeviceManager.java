/*
 * Manages a Bluetooth LE connection to one device as a state machine, with a task queue for each
 * phase. GATT listener callbacks are wrapped in ValueStore attachments and posted to the handler,
 * so the current state or queue handles each event in order on the handler's looper. Connecting
 * runs a fixed task chain, then any subclass extras. While connected, RSSI is polled through
 * message 4842011 and characteristic data is offered to the services keyed by UUID. Bluetooth
 * on/off arrives as message 4842000, and each state decides what it means. Subclasses supply the
 * service map and the DeviceProfile.
 */
package app.bluetooth.device.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.bluetooth.device.Connection;
import app.bluetooth.device.DeviceConnection;
import app.bluetooth.device.RssiInfo;
import app.bluetooth.device.ScanInformation;
import app.bluetooth.device.Tagged;
import app.bluetooth.device.TransportType;
import ble.gatt.BleGattClient;
import ble.gatt.GattClientApi;
import ble.gatt.GattClientListener;
import ble.gatt.RequestQueue;
import ble.gatt.core.CharacteristicRequest;
import ble.gatt.core.DeviceProfile;
import app.bluetooth.task.core.ConnectTask;
import app.bluetooth.task.core.DeviceInfoDiscoverTask;
import app.bluetooth.task.core.DisconnectTask;
import app.bluetooth.task.core.FirmwareUpdateTask;
import app.bluetooth.task.core.PermissionCheckTask;
import app.bluetooth.task.core.ReadRssiTask;
import app.bluetooth.task.core.RegisterNotificationTask;
import app.bluetooth.task.core.RemoveBondTask;
import d.c.a.a.a.b.c0.task.BaseTaskQueue;
import d.c.a.a.a.b.c0.task.Task;
import d.c.a.a.a.b.c0.task.TaskQueue;
import app.protocol.Command;
import app.protocol.model.BaseNotification;
import app.protocol.model.NamedMessage;
import app.protocol.model.SimpleResponse;
import app.util.AppLog;
import app.util.ValueStore;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

// 设备(连接)管理器。
public abstract class BleDeviceManager extends DeviceConnection implements ScanListener {

    /**
     * Filled once from createServiceMap in the constructor. BleDeviceRegistry exposes it to the
     * services, and onResult walks its values.
     */
    private final Map<UUID, app.bluetooth.task.core.ServiceTask> servicesByUuid = new HashMap<>();
    /**
     * Its listener is gattCallback, set in the constructor. Its device comes from scan information
     * through applyScanInfo.
     */
    private final BleGattClient gattManager;
    private final Context context;
    /**
     * Written only through setConnected. Read after each RSSI task to decide whether to schedule
     * the next poll.
     */
    private volatile boolean connected;
    /**
     * Holds the last RSSI.
     */
    private volatile int lastRssi;
    /**
     * No state is touched in these callbacks. Each one only builds an attachment and posts it with
     * its own message code: 4842003 for connection state, 4842007 for characteristic changes,
     * 4842011 is not used here, and so on. Handlers read the values back under the same keys.
     */
    private GattClientListener gattCallback = new GattClientListener() {
        // Also used for bond state. Services-discovered passes GATT_SUCCESS in place of a state.
        private ValueStore statusAttachment(int status, int value) {
            ValueStore attachment = new ValueStore();
            attachment.put("attachment.gatt.status", status);
            attachment.put("attachment.gatt.state", value);

            return attachment;
        }

        private ValueStore descriptorAttachment(BluetoothGattDescriptor descriptor, int status) {
            ValueStore attachment = new ValueStore();
            attachment.put("attachment.gatt.status", status);
            attachment.put("attachment.gatt.descriptor", descriptor);

            return attachment;
        }

        private ValueStore characteristicAttachment(CharacteristicRequest c, int status) {
            ValueStore attachment = new ValueStore();
            attachment.put("attachment.gatt.status", status);
            attachment.put("attachment.gatt.characteristic.data", c);

            return attachment;
        }

        private ValueStore rssiAttachment(int rssi, int status) {
            ValueStore attachment = new ValueStore();
            attachment.put("attachment.gatt.status", status);
            attachment.put("attachment.gatt.rssi", rssi);

            return attachment;
        }

        @Override
        public void onConnectionStateChanged(int status, int newState) {
            handler.sendMessage(handler.obtainMessage(4842003,
                    statusAttachment(status, newState)));
        }

        @Override
        public void onBondStateChanged(int status, int bondState) {
            handler.sendMessage(handler.obtainMessage(4842001,
                    statusAttachment(status, bondState)));
        }

        @Override
        public void onCharacteristicWritten(CharacteristicRequest c, int status) {
            handler.sendMessage(handler.obtainMessage(4842006,
                    characteristicAttachment(c, status)));
        }

        @Override
        public void onCharacteristicChanged(CharacteristicRequest c) {
            // A notification carries no status, so GATT_SUCCESS fills the status key.
            handler.sendMessage(handler.obtainMessage(4842007,
                    characteristicAttachment(c, BluetoothGatt.GATT_SUCCESS)));
        }

        @Override
        public void onDescriptorWritten(BluetoothGattDescriptor descriptor, int status) {
            handler.sendMessage(handler.obtainMessage(4842008,
                    descriptorAttachment(descriptor, status)));
        }

        @Override
        public void onCharacteristicRead(CharacteristicRequest c, int status) {
            handler.sendMessage(handler.obtainMessage(4842005,
                    characteristicAttachment(c, status)));
        }

        @Override
        public void onServicesDiscovered(int status) {
            handler.sendMessage(handler.obtainMessage(4842004,
                    statusAttachment(status, BluetoothGatt.GATT_SUCCESS)));
        }

        @Override
        public void onRssiRead(int rssi, int status) {
            handler.sendMessage(handler.obtainMessage(4842010,
                    rssiAttachment(rssi, status)));
        }

        @Override
        public void onDescriptorRead(BluetoothGattDescriptor descriptor, int status) {
            handler.sendMessage(handler.obtainMessage(4842009,
                    descriptorAttachment(descriptor, status)));
        }
    };
    /**
     * Created by createBleCore in the constructor. The reading getters take their values from its
     * matched pattern.
     */
    protected final DeviceProfile bleCore;

    /**
     * createGattManager, createBleCore and createServiceMap are overridable and run from this
     * constructor, so subclass overrides run before the subclass's own field initializers. The
     * GATT client gets its listener before the profile and services are built.
     */
    protected BleDeviceManager(ScanInformation scanInfo, Looper looper, boolean autoQuit,
                               Context context, RequestQueue requestQueue) {
        super(scanInfo, looper, autoQuit);
        this.context = context;
        this.gattManager = createGattManager(context, requestQueue);
        this.gattManager.setCallback(gattCallback);
        this.bleCore = createBleCore();

        initServices();
    }

    /**
     * With force set, the scan's device replaces the one in the GATT client. Without it, the
     * device is set only if none is set yet. Both paths update the RSSI. Both callers in this
     * class pass true.
     */
    private void applyScanInfo(ScanInformation info, boolean force) {
        // Assumes the scan data is a BleScanInformation. Other data throws ClassCastException.
        BleScanInformation scanInfo = (BleScanInformation) info.data;

        if (force)
            gattManager.setDevice(scanInfo.device);
        else {
            if (gattManager.getDevice() == null)
                gattManager.setDevice(scanInfo.device);
        }

        updateRssi(scanInfo.rssi);
    }

    /**
     * Each service gets the connection callback so it can reach the GATT client, handler, context
     * and profile through BleDeviceRegistry.
     */
    private void initServices() {
        servicesByUuid.putAll(createServiceMap());
        for (app.bluetooth.task.core.ServiceTask service : servicesByUuid.values())
            service.setConnection(callback);
    }

    /**
     * Runs when the disconnecting state exits and cancels each service's current work.
     */
    private void stopServices() {
        for (app.bluetooth.task.core.ServiceTask service : servicesByUuid.values())
            service.cancelCurrent();
    }

    /**
     * Fires 1840007 only on change. For example, 0 then -60 raises one event, and a second -60
     * raises none.
     */
    private void updateRssi(int rssi) {
        if (lastRssi != rssi) {
            lastRssi = rssi;
            notifyEvent(1840007, new RssiInfo(TransportType.BLUETOOTH, lastRssi));
        }
    }

    // 设置连接状态。
    @Override
    public void setConnected(boolean connected) {
        if (this.connected != connected) {
            this.connected = connected;
            handler.removeMessages(4842011);
            if (this.connected) {
                handler.sendEmptyMessage(4842011);
            }
        }
    }

    @Override
    protected void onResult(TaskQueue queue, Object result, boolean predefined) {
        // Iteration follows HashMap order, not the order of createServiceMap, so if two services
        // would both accept a request, which one wins is not defined.
        Iterator<app.bluetooth.task.core.ServiceTask> iterator = servicesByUuid.values().iterator();
        // Offer the data to each service until one consumes it.
        while (iterator.hasNext() && !iterator.next().onCharacteristicData((CharacteristicRequest) result)) {
        }
    }

    @Override
    protected void handleCommand(Command command, TaskQueue queue) {
        if (command instanceof NamedMessage) {
            queue.addTask(new FirmwareUpdateTask((NamedMessage) command));
        } else {
            if (!(command instanceof BaseNotification)) {
                throw new RuntimeException();
            }
            if (queue instanceof ConnectedStateHandler) {
                ((ConnectedStateHandler) queue).cancelFirmwareUpdateTask();
            }
        }
    }

    @Override
    protected void onTaskFinished(TaskQueue queue, Task task, boolean predefined) {
        // Only ReadRssiTask matters here. Its reading goes through updateRssi, so the event fires
        // only when the value changes.
        if (task instanceof ReadRssiTask) {
            updateRssi(((ReadRssiTask) task).getRssi());
            // Keep polling the RSSI while connected.
            if (connected) {
                handler.sendEmptyMessageDelayed(4842011, 1000L);
            }
        }
    }

    @Override
    protected void onTaskUpdate(TaskQueue queue, Task task, int errorCode, boolean predefined) {
        // The error code is not inspected. A failed RSSI read still schedules the next poll while
        // connected, so the poll chain survives errors.
        if (task instanceof ReadRssiTask) {
            if (connected) {
                handler.sendEmptyMessageDelayed(4842011, 1000L);
            }
        } else if (task instanceof FirmwareUpdateTask) {
            // A failed firmware update is reported as a FAILURE SimpleResponse in event 1840000.
            SimpleResponse response = new SimpleResponse();
            response.setStatus(SimpleResponse.SimpleStatus.FAILURE);
            notifyEvent(1840000, response);
        }
    }

    /**
     * Disconnecting state. Bluetooth going off changes the target state to unavailable.
     */
    private class BleDisconnectingState extends DisconnectingState {
        private BleDisconnectingState() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Bluetooth off only changes where the disconnect ends and does not cut it short.
            // Bluetooth on is consumed with no effect.
            switch (msg.what) {
                case 4842000:
                    boolean enabled = (boolean) msg.obj;
                    if (!enabled)
                        setNextState(stateMachine.unavailableState);

                    break;

                default:
                    return super.handleMessage(msg);
            }

            return true;
        }

        @Override
        public void exit() {
            // Services are cancelled after the base exit work, on every way out of disconnecting.
            super.exit();

            stopServices();
        }
    }

    /**
     * Connected state. Bluetooth going off, a GATT error or a link loss all lead to disconnecting.
     */
    private class BleConnectedState extends ConnectedState {
        private BleConnectedState() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Unlike the other states, this one does not give the base state first refusal.
            // Messages it does not handle fall through to super.
            switch (msg.what) {
                case 4842000:
                    // Bluetooth off points disconnecting at the unavailable state before moving
                    // there. Bluetooth on is consumed with no effect.
                    boolean enabled = (boolean) msg.obj;
                    if (!enabled) {
                        DisconnectingState disconnectingState = stateMachine.disconnectingState;
                        disconnectingState.setNextState(stateMachine.unavailableState);
                        stateMachine.transitionTo(disconnectingState);
                    }

                    break;

                // Posted by onConnectionStateChanged. Any new state other than connected or
                // disconnected, with a success status, is consumed with no change.
                case 4842003:
                    int errCode =
                            (int) ((ValueStore) msg.obj).get("attachment.gatt.status");
                    int state =
                            (int) ((ValueStore) msg.obj).get("attachment.gatt.state");

                    if (errCode != BluetoothGatt.GATT_SUCCESS) {
                        // This state reports 5800001 and does not set disconnecting's next state,
                        // so disconnecting keeps whatever next state it already holds.
                        notifyStateChanged(5800001);
                        stateMachine.transitionTo(stateMachine.disconnectingState);
                    } else if (state == BluetoothGatt.STATE_CONNECTED) {
                        AppLog.warn(getTag(),
                                "why receive BluetoothGatt.STATE_CONNECTED when connected");
                    } else if (state == BluetoothGatt.STATE_DISCONNECTED) {
                        notifyStateChanged(5800001);
                        stateMachine.transitionTo(stateMachine.disconnectingState);
                    }
                    break;

                default:
                    return super.handleMessage(msg);
            }

            return true;
        }
    }

    // 【停止、断开】连接。
    private class DisconnectingStateHandler extends BaseTaskQueue {
        DisconnectingStateHandler(Connection.ConnectionTag connection) {
            super(connection);
        }

        @Override
        protected Map<Class, Class> createPredefinedMap() {
            // DisconnectTask maps to null, so the predefined chain is that single task.
            Map<Class, Class> tasks = new LinkedHashMap<>();
            tasks.put(DisconnectTask.class, null);

            return tasks;
        }

        @Override
        protected String getTag() {
            return "TaskHandlerOfDisconnectingState";
        }

        @Override
        public void onError(int errCode) {
            AppLog.debug(getTag(), "onError(" + errCode + ")");

            // A failed DisconnectTask is logged and then reported as success.
            onSuccess();
        }
    }

    // 连接建立后的【数据交换】。
    public class ConnectedStateHandler extends ConnectedTaskHandler {
        protected ConnectedStateHandler(Tagged logTag) {
            super(logTag);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // The base queue gets first refusal. Only messages it leaves unhandled reach the cases
            // below.
            if (super.handleMessage(msg))
                return true;

            switch (msg.what) {
                case 4842007:
                    CharacteristicRequest c =
                            (CharacteristicRequest) ((ValueStore) msg.obj).get(
                                    "attachment.gatt.characteristic.data");
                    // The third argument is true while the predefined tasks are still running.
                    listener.onResult(this, c, !predefinedDone);
                    return true;

                case 4842011:
                    // Each poll message queues one read. Its result or error reschedules the next
                    // poll through onTaskFinished or onTaskUpdate.
                    addTask(new ReadRssiTask());
                    return true;

                default:
                    return false;
            }
        }

        void cancelFirmwareUpdateTask() {
            AppLog.debug(getTag(), "cancelFirmwareUpdateTask()");

            // Queued firmware tasks are removed first, so the executeNext call below cannot start
            // another one.
            for (Iterator<Task> it = taskQueue.iterator(); it.hasNext(); ) {
                if (it.next() instanceof FirmwareUpdateTask)
                    it.remove();
            }

            if (currentTask != null && currentTask instanceof FirmwareUpdateTask) {
                currentTask.cancel();
                // Cleared before executeNext so the queue moves on to the next task.
                currentTask = null;
                executeNext();
            }
        }
    }

    // 建立连接的【业务处理】过程。
    protected class ConnectingStateHandler extends BaseTaskQueue {
        protected ConnectingStateHandler(Connection.ConnectionTag connection) {
            super(connection);
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (super.handleMessage(msg))
                return true;

            switch (msg.what) {
                case 4842007:
                    CharacteristicRequest c =
                            (CharacteristicRequest) ((ValueStore) msg.obj).get(
                                    "attachment.gatt.characteristic.data");

                    // Forwards notifications that arrive during connection setup, such as those
                    // from RegisterNotificationTask, marked predefined while the chain is still
                    // running.
                    listener.onResult(this, c, !predefinedDone);
                    return true;

                default:
                    return false;
            }
        }

        @Override
        protected Map<Class, Class> createPredefinedMap() {
            LinkedHashMap<Class, Class> extraTasks = createExtraTasks();
            // Each key maps to the task that follows it. The first extra key becomes the successor
            // of RegisterNotificationTask. For example, extras {A→B, B→null} give
            // ...RegisterNotificationTask→A→B, then end. With no extras, the successor is null and
            // the chain ends there.
            Class lastTask = !extraTasks.isEmpty() ? extraTasks.keySet().iterator().next() : null;

            // Fixed chain: remove bond => connect => discover device info
            // => check permission => register notifications.
            LinkedHashMap<Class, Class> tasks = new LinkedHashMap<>();
            tasks.put(RemoveBondTask.class, ConnectTask.class);
            tasks.put(ConnectTask.class, DeviceInfoDiscoverTask.class);
            tasks.put(DeviceInfoDiscoverTask.class, PermissionCheckTask.class);
            tasks.put(PermissionCheckTask.class, RegisterNotificationTask.class);
            // If createExtraTasks reuses one of these five classes as a key, putAll below replaces
            // its successor but keeps its position.
            tasks.put(RegisterNotificationTask.class, lastTask);

            // Device-specific tasks follow the fixed chain.
            tasks.putAll(extraTasks);

            return tasks;
        }

        @Override
        protected String getTag() {
            return "TaskHandlerOfConnectingState";
        }

        // Create tasks for the current task queue under a device-specific batch.
        protected LinkedHashMap<Class, Class> createExtraTasks() {
            // Empty by default, so the chain ends at RegisterNotificationTask.
            return new LinkedHashMap<>();
        }

        @Override
        public void onError(int errCode) {
            // The listener hears about the failed task first, so a firmware task failure becomes a
            // FAILURE response before the state change is reported.
            listener.onTaskUpdate(this, currentTask, errCode, !predefinedDone);

            // Only 5800007 is passed through. Any other code, say 12, is reported as 5800000.
            // ERROR status is sent last.
            if (errCode != 5800007)
                BleDeviceManager.this.notifyStateChanged(5800000);
            else
                BleDeviceManager.this.notifyStateChanged(5800007);

            listener.onStateChanged(TaskQueue.QueueListener.Status.ERROR);
        }
    }

    // 【连接】。
    private class BleConnectingState extends ConnectingState {
        private BleConnectingState() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            // The base connecting state gets first refusal, so it can take any message, including
            // 4842000, before the cases below.
            if (super.handleMessage(msg))
                return true;

            switch (msg.what) {
                case 4842000:
                    boolean enabled = (boolean) msg.obj;
                    if (!enabled) {
                        DisconnectingState disconnectingState = stateMachine.disconnectingState;
                        disconnectingState.setNextState(stateMachine.unavailableState);
                        stateMachine.transitionTo(disconnectingState);
                    }

                    break;

                case 4842003:
                    int errCode =
                            (int) ((ValueStore) msg.obj).get("attachment.gatt.status");
                    int state =
                            (int) ((ValueStore) msg.obj).get("attachment.gatt.state");

                    if (errCode != BluetoothGatt.GATT_SUCCESS) {
                        // Same rules as the connected state, but connection failures here report
                        // 5800000 instead of 5800001.
                        notifyStateChanged(5800000);
                        stateMachine.transitionTo(stateMachine.disconnectingState);
                    } else if (state == BluetoothGatt.STATE_CONNECTED) {
                        AppLog.warn(getTag(),
                                "why receive BluetoothGatt.STATE_CONNECTED outside ConnectTask");
                    } else if (state == BluetoothGatt.STATE_DISCONNECTED) {
                        notifyStateChanged(5800000);
                        stateMachine.transitionTo(stateMachine.disconnectingState);
                    }
                    break;

                default:
                    return super.handleMessage(msg);
            }

            return true;
        }
    }

    /**
     * Gives service tasks access to the manager's internals. getTasks returns a live view of the
     * service map's values, not a copy.
     */
    public class BleDeviceRegistry extends ConnectionCallback {
        public Collection<app.bluetooth.task.core.ServiceTask> getTasks() {
            return servicesByUuid.values();
        }

        public GattClientApi getGattManager() {
            return gattManager;
        }

        public Context getContext() {
            return context;
        }

        public Handler getHandler() {
            return handler;
        }

        public DeviceProfile getBleCore() {
            return bleCore;
        }

        // 外部根据UUID获取GATT服务。
        public app.bluetooth.task.core.ServiceTask getTask(UUID uuid) {
            // Returns null for a UUID that has no service.
            return servicesByUuid.get(uuid);
        }

        // 外部读取湿度。
        public Float getHumidityValue() {
            // Reads the matched pattern's drive version value through getHumidity.
            return BleDeviceManager.this.getHumidity();
        }
    }

    // 【准备、初始化】连接。
    private class BleAvailableState extends AvailableState {
        private BleAvailableState() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4842000:
                    boolean enabled = (boolean) msg.obj;
                    // Bluetooth going off moves to the unavailable state. Bluetooth coming on is
                    // consumed without any effect.
                    if (!enabled) {
                        stateMachine.transitionTo(stateMachine.unavailableState);
                    }

                    break;

                default:
                    return super.handleMessage(msg);
            }

            return true;
        }

        @Override
        protected int getTimeoutSeconds() {
            // Used when the timeout is scheduled in onDeviceMessage.
            return 15;
        }

        @Override
        protected void onDeviceMessage(Message msg) {
            // Every scan hit is announced by name, replaces the GATT device, updates the RSSI and
            // restarts the 15-second timeout, so the timeout counts from the latest hit.
            notifyEvent(1840006, ((ScanInformation) msg.obj).deviceName);
            BleDeviceManager.this.applyScanInfo((ScanInformation) msg.obj, true);
            scheduleTimeout();
        }
    }

    // 不可用状态，仍接收扫描信息更新。
    private class BleUnavailableState extends UnavailableState {
        private BleUnavailableState() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Scan information for message 4840003 is applied with force, so the GATT device
                // and RSSI stay current while unavailable. The message still falls through to
                // super.
                case 4840003:
                    BleDeviceManager.this.applyScanInfo((ScanInformation) msg.obj, true);
                    break;

                default:
                    break;
            }

            return super.handleMessage(msg);
        }
    }

    // === API接口及子类必须实现的 =======================
    // 【连接】时创建及处理。
    @Override
    protected ConnectionCallback createCallback() {
        return new BleDeviceRegistry();
    }

    // 【准备、初始化】连接。
    @Override
    protected AvailableState createAvailableState() {
        return new BleAvailableState();
    }

    // 【连接建立后的业务交互】连接入口。
    @Override
    protected ConnectedState createConnectedState() {
        return new BleConnectedState();
    }

    // 【连接中】状态。
    @Override
    protected ConnectingState createConnectingState() {
        return new BleConnectingState();
    }

    // 【停止、断开】连接。
    @Override
    protected DisconnectingState createDisconnectingState() {
        return new BleDisconnectingState();
    }

    // 【连接】后的任务队列。
    @Override
    protected TaskQueue createConnectedTask() {
        // The callback doubles as the queue's log tag. The same callback is given to the
        // connecting and disconnecting queues.
        return new ConnectedStateHandler(callback);
    }

    // 【连接建立】的处理。
    @Override
    protected TaskQueue createConnectingTask() {
        return new ConnectingStateHandler(callback);
    }

    // 【停止、断开】连接。
    @Override
    protected TaskQueue createDisconnectingTask() {
        return new DisconnectingStateHandler(callback);
    }

    // 【不可用】状态。
    @Override
    protected UnavailableState createUnavailableState() {
        return new BleUnavailableState();
    }

    // 创建GATT客户端。
    protected BleGattClient createGattManager(Context context, RequestQueue requestQueue) {
        return new BleGattClient(context, requestQueue);
    }

    // 按UUID提供的GATT服务。
    protected abstract Map<UUID, app.bluetooth.task.core.ServiceTask> createServiceMap();

    // 创建设备的GATT数据模型。
    protected abstract DeviceProfile createBleCore();

    /**
     * Returns the matched pattern's hook version value, not an RSSI taken from the GATT client.
     */
    @Override
    public Float getSignalStrength() {
        // These readings come from the matched version pattern. A profile without a match throws
        // here.
        return bleCore.getMatchedPattern().getHookVersion();
    }

    // 【扫描】。
    @Override
    public void setBluetoothEnabled(boolean enabled) {
        // Passed through the handler, so the current state decides what Bluetooth on or off means.
        handler.sendMessage(handler.obtainMessage(4842000, enabled));
    }

    @Override
    public Float getTemperature() {
        // Returns the matched pattern's mainboard version value, with the same requirement for a
        // matched pattern.
        return bleCore.getMatchedPattern().getMainboardVersion();
    }

    @Override
    public Float getHumidity() {
        return bleCore.getMatchedPattern().getDriveVersion();
    }

    @Override
    public void onBondStateChanged(BluetoothDevice device, int state) {
        // Only the bond state reaches the GATT client. BleDeviceBase has already matched the
        // device address before calling this.
        gattManager.onBondStateChanged(state);
    }

    @Override
    public TransportType getTransportType() {
        // The same transport as the owning BleDeviceBase.
        return TransportType.BLUETOOTH;
    }
}
