/*
 * Defines the device class for the "DEFAULT" model by filling in hooks that BaseDevice calls.
 * Incoming ConfigResponse, DeviceConfig, DeviceState and SettingValues payloads are turned into
 * ConfigBundle maps, and buildConfig wraps a map back into a DeviceConfig. initStates registers
 * two switch modules and ten sensor modules in the inherited moduleMap. The init task queue
 * receives the inherited callbacks field as its log tag and maps GetDeviceConfigTask to
 * GetDeviceStateTask.
 */
package app.device.ble;

import android.os.Looper;

import app.bluetooth.device.BaseDevice;
import app.bluetooth.device.SensorDevice;
import app.bluetooth.device.SignalFilter;
import app.bluetooth.device.SwitchDevice;
import app.bluetooth.device.Tagged;
import app.protocol.model.Payload;
import app.protocol.model.PayloadMap;
import app.device.config.DeviceConfig;
import app.device.config.ConfigResponse;
import app.device.config.DeviceState;
import app.device.config.SettingValues;
import app.device.task.GetDeviceConfigTask;
import app.device.task.GetDeviceStateTask;

import java.util.LinkedHashMap;
import java.util.Map;

public class BleDevice extends BaseDevice {
    /**
     * Delegates with requireReconnect false. DeviceManager uses this form both for newly scanned
     * devices and for restored devices.
     */
    BleDevice(String id, String name, String password, Looper handledLooper, boolean running) {
        this(id, name, password, false, handledLooper, running);
    }

    BleDevice(String id, String name, String password, boolean requireReconnect, Looper handledLooper, boolean running) {
        super(id, name, password, requireReconnect, handledLooper, running);
    }

    @Override
    protected PayloadMap toPayloadMap(Payload payload) {
        // The first matching type wins. Any other payload type, including ConfigRequest, falls
        // through to the superclass.
        if (payload instanceof ConfigResponse) {
            return new ConfigBundle((ConfigResponse) payload);
        } else if (payload instanceof DeviceConfig) {
            return new ConfigBundle((DeviceConfig) payload);
        } else if (payload instanceof DeviceState) {
            return new ConfigBundle((DeviceState) payload);
        } else if (payload instanceof SettingValues) {
            return new ConfigBundle((SettingValues) payload);
        }

        return super.toPayloadMap(payload);
    }

    @Override
    public String getModel() {
        // DeviceManager compares scan results and stored device types against this same string to
        // decide whether to build a BleDevice.
        return "DEFAULT";
    }

    @Override
    protected String deriveTag(String deviceId) {
        // Example: a device id of "A1" gives the tag "Device[A1]".
        return "Device[" + deviceId + "]";
    }

    @Override
    protected void initStates() {
        // Creates switch modules with indexes 0 and 1. Each one is keyed by SignalFilter.keyOf of
        // the module's own sensor type and channel id, not by the loop index directly.
        for (int i = 0; i < 2; i++) {
            SwitchDevice device = new SwitchDevice(i, handler, 4800012, 4800013);
            moduleMap.put(SignalFilter.keyOf(device.getSensorType(), device.getChannelId()), device);
        }

        // Creates ten sensor modules with indexes 0 to 9 and keys them the same way as the
        // switches.
        for (int i = 0; i < 10; i++) {
            SensorDevice device = new SensorDevice(i);
            moduleMap.put(SignalFilter.keyOf(device.getSensorType(), device.getChannelId()), device);
        }
    }

    @Override
    protected ConnectorCallbacks createCallbacks() {
        return new BleCallbacks();
    }

    @Override
    protected PayloadMap createDefaultConfig() {
        // The default configuration starts as an empty bundle with no source payload.
        return new ConfigBundle();
    }

    @Override
    protected InitTaskQueue createInitTaskQueue() {
        return new BleInitTaskQueue(this.callbacks);
    }

    @Override
    protected Payload buildConfig(PayloadMap payloadMap) {
        // This is the reverse of toPayloadMap: the map is wrapped in a DeviceConfig payload, while
        // a DeviceConfig payload coming in becomes a ConfigBundle.
        return new DeviceConfig(payloadMap);
    }

    /**
     * Adds nothing to ConnectorCallbacks. createCallbacks returns an instance of it bound to this
     * device.
     */
    private class BleCallbacks extends ConnectorCallbacks {

    }

    private class BleInitTaskQueue extends InitTaskQueue {
        BleInitTaskQueue(Tagged logTag) {
            super(logTag);
        }

        @Override
        protected Map<Class, Class> createPredefinedMap() {
            // LinkedHashMap keeps entries in the order they were put. The single entry pairs
            // GetDeviceConfigTask with GetDeviceStateTask.
            LinkedHashMap<Class, Class> mappings = new LinkedHashMap<>();
            mappings.put(GetDeviceConfigTask.class, GetDeviceStateTask.class);
            return mappings;
        }
    }
}
