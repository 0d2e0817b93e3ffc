/*
 * Keeps the registry of known devices. It loads stored ones at construction, creates or replaces
 * devices as sources report scans, saves and deletes them through a device database, and tells
 * registered listeners about adds, updates and deletes. Subclasses fill sources in initSources and
 * build devices, and the manager receives every source's scan results. A source implementing
 * StateCallback or ScanListener is also fed Wi‑Fi network, Bluetooth adapter and bond changes from
 * a broadcast receiver. stopManager tears down the receiver, then the sources, the devices and
 * finally storage, in that order.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import app.bluetooth.device.ble.ScanListener;
import d.c.a.a.a.b.b0.device.DefaultDeviceDatabase;
import d.c.a.a.a.b.b0.device.DeviceData;
import d.c.a.a.a.b.b0.device.DeviceDatabase;
import app.device.callback.StateCallback;
import app.util.AppLog;
import app.util.UuidParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DeviceManagerBase
    implements DeviceManagerApi,
        DeviceSource.SourceListener,
        Device.DeviceUpdateCallback {

    /**
     * The source that implements ScanListener, or null when none does.
     */
    private ScanListener bluetoothMonitor;
    /**
     * The source that implements StateCallback, or null when none does.
     */
    private StateCallback wifiMonitor;

    protected final Context context;
    private final DeviceDatabase storage;

    /**
     * Scans write the devices map from the scanner thread, so it is concurrent; the listener list
     * is guarded.
     */
    protected final Map<String, DeviceGroup>
            deviceGroups = new HashMap<>();
    /**
     * Keyed by Device.getAddress, while onScanResult looks up by info.deviceId, so a device is
     * found again only when the two match.
     */
    protected final Map<String, Device>
            devices = new ConcurrentHashMap<>();

    /**
     * Every access is synchronized on this list. Callbacks run while it is being iterated, so a
     * listener must not add or remove listeners from inside a callback.
     */
    private final ArrayList<RegistryListener>
            listeners = new ArrayList<>();
    /**
     * Given to each device as its registry callback; a device's save request ends in saveDevice.
     */
    protected final DeviceSaveCallback
            saveCallback;

    /**
     * Filled by the subclass in initSources, one source per transport type.
     */
    protected final Map<TransportType, DeviceSource>
            sources = new HashMap<>();

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.debug(getLogTag(),
                    "onReceive(" + context + ", " + intent + ")");

            // Broadcasts without an action are ignored.
            if (intent == null ||
                    intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(
                        WifiManager.EXTRA_NETWORK_INFO);

                AppLog.debug(
                        getLogTag(),
                        "network info is " + info);
                // This action is only in the filter when wifiMonitor was found, so the monitor is
                // set whenever this branch runs.
                wifiMonitor.onStateChanged(
                        info.isConnected());
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The adapter state is re-read through UuidParser instead of being taken from the
                // intent.
                bluetoothMonitor.setBluetoothEnabled(UuidParser.isEnabled(DeviceManagerBase.this.context));
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED
                    .equals(intent.getAction())) {

                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    AppLog.error(
                            getLogTag(),
                            "device is null");
                    return;
                }

                // A missing bond-state extra is treated as BOND_NONE.
                int state = intent.getIntExtra(
                        BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.BOND_NONE);
                bluetoothMonitor.onBondStateChanged(device, state);
            }
        }
    };

    public DeviceManagerBase(Context context) {
        this.context = context;
        // Storage and saveCallback must exist before loadDevices, which reads the database and
        // wires each device to the callback.
        storage = createStorage(context);

        saveCallback = createSaveCallback();

        loadDevices();

        // initSources is abstract and runs inside this constructor, before any subclass field is
        // initialised.
        initSources();
        for (DeviceSource source : sources.values()) {
            source.setSourceListener(this);
        }

        // Because of else-if, a source implementing both interfaces only becomes wifiMonitor. With
        // several matching sources, the last in map iteration order wins.
        for (DeviceSource source : sources.values()) {
            if (source instanceof StateCallback) {
                wifiMonitor = (StateCallback) source;
            } else if (source instanceof ScanListener) {
                bluetoothMonitor = (ScanListener) source;
            }
        }

        // Registration comes after the monitor search because the filter and the initial state
        // push depend on which monitors were found.
        registerReceiver();
    }

    protected abstract String getLogTag();

    protected abstract void initSources();

    protected abstract Device createDevice(ScanInformation info);

    @Override
    public void onUpdate(
            Device device, int type, Object details) {
        // Devices report changes through their update callback, and they are relayed to every
        // listener unchanged.
        notifyUpdate(device, type, details);
    }

    private void loadDevices() {
        for (DeviceData info : storage.getAll()) {
            // Devices the subclass cannot restore (null) are skipped. Restored ones are marked
            // active and added without an add notification.
            Device device = restoreDevice(info);
            if (device != null) {
                ((BaseDevice) device).setActive(true);
                device.setUpdateCallback(this);
                device.setRegistryCallback(saveCallback);
                devices.put(device.getAddress(), device);
            }
        }
    }

    protected abstract Device restoreDevice(DeviceData info);

    protected DeviceDatabase createStorage(Context context) {
        return new DefaultDeviceDatabase(context);
    }

    private DeviceSaveCallback createSaveCallback() {
        return new DeviceSaveCallback();
    }

    private class DeviceSaveCallback
        implements DeviceManagerApi.DeviceSaver {

        @Override
        public void save(Device device) {
            saveDevice(device);
        }
    }

    private void registerReceiver() {
        // With neither monitor present nothing is registered, and unregisterReceiver checks the
        // same condition so it only undoes a real registration.
        if (wifiMonitor == null && bluetoothMonitor == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();

        if (wifiMonitor != null) {
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        }

        if (bluetoothMonitor != null) {
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        }

        this.context.registerReceiver(receiver, filter);

        if (wifiMonitor != null) {
            WifiManager wm = (WifiManager)
                    context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
            // Pushes an initial Wi‑Fi state, counted as connected whenever getConnectionInfo
            // returns non-null.
            wifiMonitor.onStateChanged(
                    wm.getConnectionInfo() != null);
        }

        if (bluetoothMonitor != null) {
            // Pushes the current adapter state so the scanner does not wait for the first
            // broadcast.
            bluetoothMonitor.setBluetoothEnabled(UuidParser.isEnabled(context));
        }
    }

    private void unregisterReceiver() {
        if (wifiMonitor == null && bluetoothMonitor == null) {
            return;
        }

        context.unregisterReceiver(receiver);
    }

    @Override
    public void stopManager() {
        AppLog.debug(getLogTag(), "destroy()");
        // The receiver goes first, so no broadcast reaches a destroyed source. Storage is closed
        // last, after every device has been destroyed.
        unregisterReceiver();

        for (DeviceSource source : sources.values()) {
            source.destroy();
        }

        for (Device device : devices.values()) {
            device.destroy();
        }
        storage.close();
    }

    @Override
    public void onScanResult(ScanInformation info) {
        // Trace: a stored device with model "A" and a scan reporting model "B" gets deleted and
        // rebuilt from the scan; a matching model keeps the existing device.
        Device device = devices.get(info.deviceId);
        if (device != null &&
                !device.getModel().equals(info.model)) {
            AppLog.debug(getLogTag(),
                    "device.getModel()=" + device.getModel()
                            + ", scanInformation.mModel=" + info.model);
            deleteDevice(device);
            device = null;
        }

        if (device == null) {
            // A null from createDevice means the scan is dropped without notification.
            device = createDevice(info);
            if (device != null) {
                device.setUpdateCallback(this);
                device.setRegistryCallback(saveCallback);
                devices.put(device.getAddress(), device);
                // Listeners hear about the new device before it gets its first scan, so updates
                // from onScanned refer to a device they already know.
                notifyDeviceAdded(device);
            }
        }

        if (device != null) {
            device.onScanned(info);
        }
    }

    protected void notifyDeviceAdded(Device device) {
        AppLog.debug(getLogTag(),
                "notifyDeviceAdd(" + device.getAddress() + ")");
        synchronized (listeners) {
            for (RegistryListener listener : listeners) {
                listener.onAdd(device);
            }
        }
    }

    protected void notifyUpdate(
            Device device, int type, Object details) {
        synchronized (listeners) {
            for (RegistryListener listener : listeners) {
                listener.onUpdate(device, type, details);
            }
        }
    }

    private void notifyDelete(Device device) {
        synchronized (listeners) {
            for (RegistryListener listener : listeners) {
                listener.onDelete(device);
            }
        }
    }

    @Override
    public void startManager() {
        AppLog.debug(getLogTag(), "startScan()");
        for (DeviceSource source : sources.values()) {
            source.startScan();
        }
    }

    @Override
    public void stopScan() {
        AppLog.debug(getLogTag(), "stopScan()");
        for (DeviceSource source : sources.values()) {
            source.stopScan();
        }
    }

    @Override
    public List<Device> getDevices() {
        AppLog.debug(getLogTag(), "getDeviceList()");
        // Returns a fresh copy, so callers can change the list without touching the registry.
        List<Device> list = new ArrayList<>();
        list.addAll(devices.values());
        return list;
    }

    @Override
    public List<DeviceGroup> getGroups() {
        AppLog.debug(getLogTag(), "getDeviceGroupList()");
        // Same copying as getDevices, taken from the group map.
        List<DeviceGroup> list = new ArrayList<>();
        list.addAll(deviceGroups.values());
        return list;
    }

    @Override
    public void addListener(RegistryListener listener) {
        AppLog.debug(getLogTag(),
                "registerListener(" + listener + ")");
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(RegistryListener listener) {
        AppLog.debug(getLogTag(),
                "unregisterListener(" + listener + ")");
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void saveDevice(Device device) {
        AppLog.debug(getLogTag(),
                "saveDevice(" + device.getAddress() + ")");
        // Stores the BaseDevice's device info and then marks the device active; every Device here
        // must be a BaseDevice or the cast fails.
        saveToStorage(storage, device);
        ((BaseDevice) device).setActive(true);
    }

    public void deleteDevice(final Device device) {
        AppLog.debug(getLogTag(),
                "deleteDevice(" + device.getAddress() + ")");
        // Unknown addresses return early, so deleting twice does nothing the second time.
        if (!devices.containsKey(device.getAddress())) {
            return;
        }

        // Order: remove from storage, destroy, drop from the map, have every source forget the
        // address, and only then notify listeners.
        deleteFromStorage(storage, device);

        device.destroy();
        devices.remove(device.getAddress());

        for (DeviceSource source : sources.values()) {
            source.removeDevice(device.getAddress());
        }

        notifyDelete(device);
    }

    private void deleteFromStorage(DeviceDatabase storage,
                                   Device device) {
        storage.delete(
                ((BaseDevice) device).createDeviceInfo());
    }

    private void saveToStorage(DeviceDatabase storage,
                               Device device) {
        storage.save(
                ((BaseDevice) device).createDeviceInfo());
    }
}
