/*
 * Mirrors the devices of an attached BridgeService into per-address DeviceSlot objects, moves the
 * service's registry callbacks onto the activity's UI thread, and passes them on to registered
 * DeviceListeners. attachService binds one backend and loads its groups and devices; only
 * listeners added before that call receive those initial onAdd calls. Scanning begins once a scan
 * is requested, Bluetooth is reported enabled and a backend is attached, in any order of those
 * calls. Between start and stop, slots may show password dialogs for devices of type 2800002;
 * while stopped, dialog requests are queued and replayed on the next start.
 */
package app.device.foreground;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.bluetooth.device.Device;
import app.bluetooth.device.DeviceManagerApi;
import app.bluetooth.device.DeviceGroup;
import app.bluetooth.device.TransportInfo;
import app.bluetooth.device.TransportType;
import app.service.bridge.BridgeService;
import app.dialog.AppStrings;
import app.dialog.PasswordCreateDialogFragment;
import app.dialog.PasswordVerifyDialogFragment;
import app.util.AppLog;
import app.util.BytesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForegroundDeviceManager implements DeviceManagerApi.RegistryListener, DeviceManager
{
    /**
     * Supplies the UI thread for registry callbacks, the fragment manager for the password dialogs
     * and the context for toasts.
     */
    protected final AppCompatActivity activity;
    /**
     * Null until attachService and again after destroy; the scan and destroy paths check it before
     * each backend call.
     */
    protected BridgeService backend;
    /**
     * True between start and stop; slots show or dismiss dialogs only while it is true.
     */
    protected boolean started;

    private boolean bluetoothEnabled;
    /**
     * Set by startScan and cleared only by stopScan, including the stopScan inside destroy.
     */
    private boolean scanRequested;
    /**
     * True from backend.start until backend.stop, which keeps startScan from starting the backend
     * twice.
     */
    private boolean scanning;

    /**
     * Ordered subscribers; addListener and removeListener keep it free of entries that compare
     * equal.
     */
    private List<DeviceManager.DeviceListener> listeners = new ArrayList<>();
    /**
     * Groups keyed by name; a repeated name replaces the stored group, yet listeners are still
     * told about each one.
     */
    private Map<String, DeviceGroup> records = new HashMap<>();
    /**
     * One slot per device address; an onAdd for a known address replaces the slot, so the old
     * slot's dialogs and queued requests are no longer tracked.
     */
    protected Map<String, DeviceSlot> slots = new HashMap<>();

    public ForegroundDeviceManager(AppCompatActivity activity)
    { this.activity = activity; }

    private void loadRecords()
    {
        // Runs on the thread that called attachService and notifies listeners synchronously, one
        // call per group.
        for (DeviceGroup record: backend.getGroups())
        {
            records.put(record.getName(), record);
            notifyRecordAdded(record);
        }
    }

    private void notifyRecordAdded(DeviceGroup record)
    {
        for (DeviceManager.DeviceListener listener: listeners)
        { listener.onAdd(record); }
    }

    @Override
    public void start()
    {
        AppLog.debug(logTag(), "onStart()");
        // Repeated start calls are ignored; the first one lets every slot show the dialogs it
        // queued while stopped.
        if (!started)
        {
            started = true;
            for (String id: slots.keySet())
            { slots.get(id).resumePending(); }
        }
    }

    @Override
    public void startScan()
    {
        AppLog.debug(logTag(), "startScan()");
        // The request is kept even when scanning cannot begin yet, so setBluetoothEnabled or
        // attachService can start it later.
        scanRequested = true;
        // Example: startScan, then setBluetoothEnabled(true) with no backend does nothing yet; the
        // later attachService sees both flags and starts the backend.
        if ((!scanning) && bluetoothEnabled)
        {
            if (backend != null)
            {
                backend.start();
                scanning = true;
            }
        }
    }

    @Override
    public void stop()
    {
        AppLog.debug(logTag(), "onStop()");
        // Mirrors start; each slot gets the onDetach hook, which does nothing in DeviceSlot itself
        // but can be overridden by a slot that createSlot returns.
        if (started)
        {
            started = false;
            for (String id: slots.keySet())
            { slots.get(id).onDetach(); }
        }
    }

    @Override
    public void destroy()
    {
        AppLog.debug(logTag(), "onDestroy(...)");
        // Afterwards backend is null again, so a later attachService accepts a new service; slots
        // and groups already loaded are kept and reloaded on top.
        if (backend != null)
        {
            // Clears scanRequested, so a later attachService does not restart scanning on its own.
            stopScan();
            backend.removeListener(this);
            backend = null;
        }
    }

    @Override
    public Device getDevice(String address)
    {
        DeviceSlot slot = slots.get(address);
        // Returns null for an address that has no slot.
        return slot != null ? slot.getDevice() : null;
    }

    @Override
    public void stopScan()
    {
        AppLog.debug(logTag(), "stopScan()");
        scanRequested = false;
        // scanning is cleared only when a backend is present to stop; without one it stays as it
        // was.
        if (scanning)
        {
            if (backend != null)
            {
                backend.stop();
                scanning = false;
            }
        }
    }

    @Override
    public void setBluetoothEnabled(boolean value)
    {
        bluetoothEnabled = value;
        // Delegates to startScan, which does nothing if a scan is already running or Bluetooth is
        // now off.
        if (scanRequested && (backend != null)) { startScan(); }
    }

    /**
     * Called to set the communication service and attach/use its services.
     */
    @Override
    public void attachService(BridgeService service)
    {
        AppLog.debug(logTag(), "onCreate(...)");
        // A second service is ignored until destroy clears backend; the manager registers itself
        // as the service's listener, then loads groups before devices.
        if (backend == null)
        {
            backend = service;
            backend.addListener(this);
            loadRecords();
            loadSlots();
            if (scanRequested && bluetoothEnabled) { startScan(); }
        }
    }

    @Override
    public void addListener(DeviceManager.DeviceListener listener)
    {
        AppLog.debug(logTag(), "registerListener(" + listener + ")");
        // List.contains uses equals, so a second listener that compares equal to a registered one
        // throws.
        if (listeners.contains(listener))
        {
            throw new RuntimeException("duplicate listener " + listener);
        }
        listeners.add(listener);
    }

    @Override
    public Map<String, Device> getDevices()
    {
        // Builds a fresh map on each call, so callers can modify it without touching slots.
        Map<String, Device> result = new HashMap<>();
        for (String id: slots.keySet())
        { result.put(id, slots.get(id).getDevice()); }
        return result;
    }

    @Override
    public void removeListener(DeviceManager.DeviceListener listener)
    {
        AppLog.debug(logTag(), "unregisterListener(" + listener + ")");
        // Removing a listener that was never added throws rather than being ignored.
        if (!listeners.contains(listener))
        {
            throw new RuntimeException("inexistent listener " + listener);
        }
        listeners.remove(listener);
    }

    /**
     * Factory hook: a subclass can return its own DeviceSlot subclass, which start, stop and the
     * registry callbacks then use.
     */
    protected DeviceSlot createSlot(Device device)
    { return new DeviceSlot(device); }

    protected String logTag()
    { return "ForegroundDeviceManager"; }

    protected void loadSlots()
    {
        // Unlike onAdd, this runs on the caller's thread and notifies listeners directly rather
        // than through the slot.
        for (Device device: backend.getDevices())
        {
            slots.put(device.getAddress(), createSlot(device));
            notifyDeviceAdded(device);
        }
    }

    @Override
    public void onAdd(final Device device)
    {
        // runOnUiThread runs the body at once when already on the UI thread and otherwise posts
        // it, so these callbacks change slots and dialogs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                AppLog.debug(logTag(), "onAdd(...)");
                // Replaces any slot with the same address before the new slot tells listeners.
                slots.put(device.getAddress(), createSlot(device));
                slots.get(device.getAddress()).notifyAdded();
            }
        });
    }

    @Override
    public void onDelete(final Device device)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                AppLog.debug(logTag(), "onDelete(...)");
                // A delete for an unknown address is dropped without notifying listeners.
                DeviceSlot slot = slots.remove(device.getAddress());
                if (slot != null) { slot.notifyDeleted(); }
            }
        });
    }

    @Override
    public void onUpdate(final Device device, final int event, final Object data)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                AppLog.debug(logTag(), "onUpdate(...)");
                DeviceSlot slot = slots.get(device.getAddress());
                // Updates for unknown addresses are dropped; otherwise the slot handles the event
                // and then notifies listeners itself.
                if (slot != null) { slot.onEvent(event, data); }
            }
        });
    }

    protected void notifyDeviceAdded(Device device)
    {
        // Listeners must not add or remove listeners inside these callbacks, because the for-each
        // iterator over the ArrayList would throw ConcurrentModificationException.
        for (DeviceManager.DeviceListener listener: listeners)
        { listener.onAdd(device); }
    }

    protected void notifyDeviceDeleted(Device device)
    {
        for (DeviceManager.DeviceListener listener: listeners)
        { listener.onDelete(device); }
    }

    protected void notifyDeviceUpdated(Device device, int event, Object data)
    {
        for (DeviceManager.DeviceListener listener: listeners)
        { listener.onUpdate(device, event, data); }
    }

    /**
     * Per-device UI state: at most one create and one verify dialog, the transport from the latest
     * create or verify request, and requests queued while the manager is stopped.
     */
    protected class DeviceSlot
    {
        protected final Device device;
        private PasswordCreateDialogFragment createDialog;
        private PasswordVerifyDialogFragment verifyDialog;

        private TransportType lastTransport;
        private boolean createPending, verifyPending;
        /**
         * Shared by both queued dialogs, so the later queued request's error wins; -1 means show
         * without an error.
         */
        private int pendingError;

        protected DeviceSlot(Device device) { this.device = device; }

        private void dismissCreateDialog()
        {
            // While stopped, the dialog is neither dismissed nor forgotten, and resumePending may
            // dismiss it on the next start; the pending flag is cleared either way, which cancels
            // a queued request.
            if (started && (createDialog != null))
            {
                createDialog.dismiss();
                createDialog = null;
            }
            createPending = false;
        }

        private void dismissVerifyDialog()
        {
            if (started && (verifyDialog != null))
            {
                verifyDialog.dismiss();
                verifyDialog = null;
            }
            verifyPending = false;
        }

        /**
         * -1 fails the error >= 0 test below, so the dialog gets no error argument.
         */
        private void showCreateDialog() { showCreateDialogWithError(-1); }

        private void showCreateDialogWithError(int error)
        {
            if (started)
            {
                createPending = false;
                // An open dialog is kept as is, so a second request while it shows does not change
                // its error text.
                if (createDialog == null)
                {
                    createDialog = new PasswordCreateDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("key.title",
                            device.getName());
                    if (error >= 0)
                    { args.putInt("key.error", error); }
                    createDialog.setArguments(args);
                    createDialog.setPasswordListener(
                            new PasswordCreateDialogFragment.PasswordCreateListener() {
                        @Override
                        public void onCancel()
                        {
                            // Cancelling closes the dialog and disconnects the device.
                            dismissCreateDialog();
                            device.disconnect();
                        }

                        @Override
                        public void onPasswordCreated(String password)
                        {
                            dismissCreateDialog();
                            // lastTransport is whatever the last create or verify event carried.
                            device.connectTo(password, lastTransport);
                        }
                    });
                    createDialog.show(
                            activity.getSupportFragmentManager(), "DialogPasswordCreate");
                }
            }
            else
            {
                // Held until start calls resumePending, which shows it with pendingError.
                createPending = true;
                pendingError = error;
            }
        }

        private void showVerifyDialog() { showVerifyDialogWithError(-1); }

        private void showVerifyDialogWithError(int error)
        {
            if (started)
            {
                verifyPending = false;
                // Same rules as the create dialog: an open one is reused and its arguments are set
                // only when it is built.
                if (verifyDialog == null)
                {
                    verifyDialog = new PasswordVerifyDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("key.title",
                            device.getName());
                    if (error >= 0)
                    { args.putInt("key.error", error); }
                    verifyDialog.setArguments(args);
                    verifyDialog.setVerifyListener(
                            new PasswordVerifyDialogFragment.PasswordVerifyListener() {
                        @Override
                        public void onCancel()
                        {
                            dismissVerifyDialog();
                            device.disconnect();
                        }

                        @Override
                        public void onPasswordEntered(String password)
                        {
                            dismissVerifyDialog();
                            device.disconnectFrom(password, lastTransport);
                        }
                    });
                    verifyDialog.show(
                            activity.getSupportFragmentManager(), "DialogPasswordVerify");
                }
            }
            else
            {
                verifyPending = true;
                pendingError = error;
            }
        }

        public Device getDevice() { return device; }

        void notifyAdded()
        { notifyDeviceAdded(device); }

        void notifyDeleted()
        { notifyDeviceDeleted(device); }

        public void resumePending()
        {
            // Runs with started already true, so these dismissals take effect: dialogs left open
            // across stop are closed if the device's type is no longer 2800002.
            if ((createDialog != null) &&
                    device.getType() != 2800002)
            { dismissCreateDialog(); }
            if ((verifyDialog != null) &&
                    device.getType() != 2800002)
            { dismissVerifyDialog(); }
            // Example: a 1800005 event while stopped sets verifyPending with error -1, and here
            // the verify dialog opens without an error; if both flags are set, both dialogs show
            // the same pendingError.
            if (createPending)
            { showCreateDialogWithError(pendingError); }
            if (verifyPending)
            { showVerifyDialogWithError(pendingError); }
        }

        protected  void onConnectionStatus(int status)
        {
            // Any status other than 2800002 closes both dialogs when started and drops queued ones
            // either way.
            if (status != 2800002)
            {
                dismissCreateDialog();
                dismissVerifyDialog();
            }
        }

        public void onDetach() {}

        /**
         * The casts below fix each event's data type: TransportInfo for 1800001, Integer for
         * 1800000, TransportType for 1800004 and 1800005; a wrong type throws ClassCastException,
         * and a null Integer throws on unboxing.
         */
        public void onEvent(int eventId, Object data)
        {
            switch(eventId)
            {
                case 1800001:
                    // Transport id 3800002 reopens the verify dialog with the wrong-password
                    // message, for type 2800002 devices only; 3800000 shows a long toast; other
                    // ids do nothing here.
                    switch (((TransportInfo) data).transportId)
                    {
                        case 3800002:
                            if (device.getType() == 2800002)
                            {
                                showVerifyDialogWithError(AppStrings.password_wrong);
                            }
                            break;
                        case 3800000:
                            BytesUtil.showToastResDuration(
                                    activity, AppStrings.connect_error,
                                    Toast.LENGTH_LONG);
                            break;
                    }
                    break;
                case 1800000:
                    onConnectionStatus((Integer)data);
                    break;
                case 1800004:
                    if (device.getType() == 2800002)
                    {
                        // Saved so the dialog's callback later hands the same transport to the
                        // device.
                        lastTransport = (TransportType)data;
                        showCreateDialog();
                    }
                    break;
                case 1800005:
                    if (device.getType() == 2800002)
                    {
                        lastTransport = (TransportType)data;
                        showVerifyDialog();
                    }
                    break;
                default:
                    break;
            }
            // Every event, handled or not, reaches the listeners after the slot has reacted.
            notifyDeviceUpdated(getDevice(), eventId, data);
        }
    }
}
