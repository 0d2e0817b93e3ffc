/*
 * Runs one BLE device connection for the manager. Incoming commands become device-specific tasks
 * on the queue passed in, and each finished or failed task of those kinds becomes a protocol
 * message sent as event 1840000. While connecting, a separate queue runs a fixed chain of setup
 * task classes and passes characteristic results and errors to the listener. Once connected, a
 * queue based on the base connected handler also adds a settings-refresh task on request. Factory
 * overrides supply the GATT client, the device profile and the map from service UUID to service
 * task.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import app.bluetooth.device.Connection;
import app.bluetooth.device.ScanInformation;
import app.bluetooth.device.ble.BleDeviceManager;
import ble.gatt.BleGattClient;
import ble.gatt.RequestQueue;
import ble.gatt.core.CharacteristicRequest;
import ble.gatt.deviceinfo.DeviceInfoService;
import ble.gatt.deviceinfo.revision.RevisionReader;
import app.oad.firmware.OadService;
import app.oad.firmware.task.FirmwareUpdateController;
import device.settings.services.SettingsService;
import app.bluetooth.task.write.PasswordManager;
import app.bluetooth.task.core.CloseEngineerModeTask;
import app.bluetooth.task.core.ConnectTask;
import app.bluetooth.task.core.DeviceInfoDiscoverTask;
import app.bluetooth.task.core.RegisterNotificationTask;
import d.c.a.a.a.b.c0.task.BaseTaskQueue;
import d.c.a.a.a.b.c0.task.Task;
import d.c.a.a.a.b.c0.task.TaskQueue;
import app.util.ValueStore;
import app.protocol.Command;
import app.protocol.ProtocolMessage;
import app.protocol.model.ControlResponse;
import app.protocol.model.DeviceListRequest;
import app.protocol.model.DeviceReply;
import app.protocol.model.OperationResponse;
import app.protocol.model.PasswordResponse;
import app.protocol.model.PayloadAck;
import app.protocol.model.RequestResponse;
import app.device.config.ConfigRequest;
import app.device.config.DeviceConfig;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.DeviceProfile;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.ControllerService;
import com.calbevik.app.android.settingtool.appbase.device.ble.command.SettingHandler;
import com.calbevik.app.android.settingtool.appbase.device.ble.task.GetBleDeviceConfigTask;
import com.calbevik.app.android.settingtool.appbase.device.ble.task.GetBleDeviceStateTask;
import com.calbevik.app.android.settingtool.appbase.device.ble.task.RefreshSettingTask;
import com.calbevik.app.android.settingtool.appbase.device.ble.task.SetBleDeviceConfigTask;
import com.calbevik.app.android.settingtool.appbase.device.ble.task.SetBleDeviceStateTask;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceBleConnector extends BleDeviceManager {

    DeviceBleConnector(ScanInformation info, Looper looper, boolean wait, Context context,
            RequestQueue handler) {
        super(info, looper, wait, context, handler);
    }

    @Override
    protected String generateTag(String deviceId) {
        return "DeviceBleConnector[" + deviceId + "]";
    }

    @Override
    protected void handleCommand(Command command, TaskQueue queue) {
        // Four command types map to task types; any other command goes to the base class and
        // nothing is queued here.
        Task task;

        if (command instanceof PayloadAck) {
            // A PayloadAck command is passed to the config-read task by casting it to
            // ConfigRequest.
            task = new GetBleDeviceConfigTask((ConfigRequest) command);
        } else if (command instanceof DeviceListRequest) {
            task = new GetBleDeviceStateTask((DeviceListRequest) command);
        } else if (command instanceof DeviceConfig) {
            task = new SetBleDeviceConfigTask((DeviceConfig) command);
        } else if (command instanceof DeviceReply) {
            task = new SetBleDeviceStateTask((DeviceReply) command);
        } else {
            super.handleCommand(command, queue);

            return;
        }

        queue.addTask(task);
    }

    /**
     * Each result is taken from the finished task by a getter that differs per task type.
     * RefreshSettingTask is handled here too, although handleCommand never creates one.
     */
    @Override
    protected void onTaskFinished(TaskQueue queue, Task task, boolean notify) {
        ProtocolMessage response;

        if (task instanceof GetBleDeviceConfigTask) {
            response = ((GetBleDeviceConfigTask) task).getConfig();
        } else if (task instanceof GetBleDeviceStateTask) {
            response = ((GetBleDeviceStateTask) task).getState();
        } else if (task instanceof SetBleDeviceConfigTask) {
            response = ((SetBleDeviceConfigTask) task).getResponse();
        } else if (task instanceof SetBleDeviceStateTask) {
            response = ((SetBleDeviceStateTask) task).getResult();
        } else if (task instanceof RefreshSettingTask) {
            response = ((RefreshSettingTask) task).getSettings();
        } else {
            // Task types not listed here are left to the base class, so no event 1840000 is sent
            // for them.
            super.onTaskFinished(queue, task, notify);

            return;
        }

        notifyEvent(1840000, response);
    }

    /**
     * A fresh response marked FAILURE is built for the task's type. The error code and abort flag
     * are not put into it; they only reach the base class for other task types.
     */
    @Override
    protected void onTaskUpdate(TaskQueue queue, Task task, int error, boolean abort) {
        ProtocolMessage response;

        if (task instanceof GetBleDeviceConfigTask) {
            response = new RequestResponse();
            ((RequestResponse) response)
                    .setStatus(RequestResponse.RequestStatus.FAILURE);
        } else if (task instanceof GetBleDeviceStateTask) {
            response = new ControlResponse();
            ((ControlResponse) response)
                    .setStatus(ControlResponse.ControlStatus.FAILURE);
        } else if (task instanceof SetBleDeviceConfigTask) {
            response = new PasswordResponse();
            ((PasswordResponse) response)
                    .setStatus(PasswordResponse.PasswordStatus.FAILURE);
        } else if (task instanceof SetBleDeviceStateTask){
            response = new OperationResponse();
            ((OperationResponse) response)
                    .setStatus(OperationResponse.OperationStatus.FAILURE);
        } else {
            // RefreshSettingTask is not matched above, so its failures go to the base handler.
            super.onTaskUpdate(queue, task, error, abort);

            return;
        }

        // The same event code serves both success and failure. Receivers tell them apart by the
        // message type and its status.
        notifyEvent(1840000, response);
    }

    @Override
    protected TaskQueue createConnectedTask() {
        return new RefreshingStateHandler(callback);
    }

    @Override
    protected TaskQueue createConnectingTask() {
        return new ConnectingStateHandler(callback);
    }

    /**
     * The base connected handler sees each message first; only messages it leaves unhandled reach
     * the refresh case.
     */
    private class RefreshingStateHandler extends ConnectedStateHandler {

        RefreshingStateHandler(Connection.ConnectionTag listener) {
            super(listener);
        }

        /**
         * The connected-state handler sees each message first; only messages it leaves unhandled
         * reach the refresh case.
         */
        @Override
        public boolean handleMessage(Message message) {
            if (super.handleMessage(message)) {
                return true;
            }

            switch (message.what) {
                // Message 4853000 queues a new RefreshSettingTask, and its result is later
                // published by onTaskFinished.
                case 4853000:
                    addTask(new RefreshSettingTask());

                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * The task queue used while the connection is being set up. The predefinedDone flag from the
     * base queue is inverted and passed to the listener, so results and errors count as part of
     * setup until that flag is set.
     */
    private class ConnectingStateHandler extends BaseTaskQueue {

        ConnectingStateHandler(Connection.ConnectionTag callback) {
            super(callback);
        }

        @Override
        public boolean handleMessage(Message message) {
            if (super.handleMessage(message)) {
                return true;
            }

            // Only what the base queue leaves unhandled reaches this switch.
            switch (message.what) {
                case 4842007:
                    // For message 4842007, message.obj is expected to be a ValueStore that holds
                    // the characteristic request under the key used below. Any other object type
                    // would make the cast throw.
                    ValueStore result = (ValueStore) message.obj;
                    CharacteristicRequest request = (CharacteristicRequest) result
                            .get("attachment.gatt.characteristic.data");

                    listener.onResult(this, request, !predefinedDone);

                    return true;
                default:
                    return false;
            }
        }

        @Override
        protected Map<Class, Class> createPredefinedMap() {
            // A LinkedHashMap keeps the entries in insertion order. Each key names a task class
            // and its value names the task class paired with it: connect, then device-info
            // discovery, then notification registration, then closing engineer mode.
            Map<Class, Class> tasks = new LinkedHashMap<>();

            tasks.put(ConnectTask.class, DeviceInfoDiscoverTask.class);
            tasks.put(DeviceInfoDiscoverTask.class, RegisterNotificationTask.class);
            tasks.put(RegisterNotificationTask.class, CloseEngineerModeTask.class);

            return tasks;
        }

        @Override
        protected String getTag() {
            return DeviceBleConnector.this.getTag() + ".TaskHandlerOfConnectingState";
        }

        /**
         * The failing task is reported first, then connector state 5800000 is sent, and only then
         * is the listener told that the queue is in ERROR.
         */
        @Override
        public void onError(int error) {
            listener.onTaskUpdate(this, currentTask, error, !predefinedDone);

            DeviceBleConnector.this.notifyStateChanged(5800000);
            listener.onStateChanged(TaskQueue.QueueListener.Status.ERROR);
        }
    }

    @Override
    protected BleGattClient createGattManager(Context context, RequestQueue requestHandler) {
        return new BleConnectionHelper(context, requestHandler);
    }

    @Override
    protected ble.gatt.core.DeviceProfile createBleCore() {
        return new DeviceProfile();
    }

    @Override
    protected Map<UUID, app.bluetooth.task.core.ServiceTask> createServiceMap() {
        // One ServiceTask instance is created per service UUID each time the map is built. In a
        // HashMap a repeated UUID would keep only the last handler, and iteration order is not
        // defined.
        Map<UUID, app.bluetooth.task.core.ServiceTask> result = new HashMap<>();

        result.put(DeviceInfoService.DEVICE_INFO_SERVICE_UUID, new RevisionReader());
        result.put(ControllerService.serviceUuid, new SettingHandler());
        result.put(OadService.SERVICE_UUID, new FirmwareUpdateController());
        result.put(SettingsService.uuid, new PasswordManager());

        return result;
    }
}
