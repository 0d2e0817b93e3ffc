/*
 * Drives one Bluetooth GATT connection for a single device and reports every outcome through a
 * GattClientListener. Platform callbacks are forwarded to the listener. An operation the platform
 * refuses at once is reported through the same listener method with GATT_FAILURE, so callers wait
 * on one path either way. Bond creation and removal go through the shared RequestQueue: the client
 * enqueues itself, the queue gives it an id and later calls onRequestAllowed. The slot is held
 * until a final bond state arrives or the connection is dropped. setDevice and setCallback come
 * before connect, and connect comes before any GATT call.
 */
package ble.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;

import ble.gatt.core.CharacteristicRequest;
import ble.gatt.core.Characteristic;
import app.util.AppLog;
import app.util.BytesUtil;

import java.lang.reflect.Method;
import java.util.UUID;

public class BleGattClient implements GattClientApi, RequestQueue.RequestCallback {
    private Context context;
    /**
     * Receives all results; it is called both from gattCallback and directly from the operation
     * methods when the platform refuses a request.
     */
    protected GattClientListener callback;

    /**
     * Non-null from connect until close; disconnect keeps it, so a new connect needs close first.
     */
    private BluetoothGatt gatt;
    private BluetoothDevice device;

    private final RequestQueue mRequestQueue;
    /**
     * Id of the queue slot held for a bond action, or -1 when none is held.
     */
    private long requestId = -1;

    /**
     * Which bond action onRequestAllowed performs once the queue grants the turn.
     */
    private BondAction bondAction;


    public BleGattClient(Context context, RequestQueue queue) {
        this.context = context;
        mRequestQueue = queue;
    }

    /**
     * Turns each platform callback into the matching listener call and logs its arguments.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            AppLog.debug("BleClient", "onConnectionStateChange(., " + status + ", " + newState + ")");
            // The listener hears the change before the subclass hook onConnectionChanged runs.
            callback.onConnectionStateChanged(status, newState);
            onConnectionChanged(newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            AppLog.debug("BleClient", "onServicesDiscovered(..., " + status + ")");
            callback.onServicesDiscovered(status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            // The service UUID, characteristic UUID and value are read from the characteristic
            // when the callback fires; the write and change callbacks below build their request
            // the same way.
            CharacteristicRequest request = new CharacteristicRequest(
                    characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
            AppLog.debug("BleClient", "onCharacteristicRead(., " + request.characteristicUuid + ", " + BytesUtil.toHexString(request.value) + ", " + status + ")");
            callback.onCharacteristicRead(request, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            CharacteristicRequest request = new CharacteristicRequest(
                    characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
            AppLog.debug("BleClient", "onCharacteristicWrite(., " + request.characteristicUuid + ", " + BytesUtil.toHexString(request.value) + ", " + status + ")");
            callback.onCharacteristicWritten(request, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            CharacteristicRequest request = new CharacteristicRequest(
                    characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
            AppLog.debug("BleClient", "onCharacteristicChanged(., " + request.characteristicUuid + ", " + BytesUtil.toHexString(request.value) + ")");
            callback.onCharacteristicChanged(request);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor, int status) {
            AppLog.debug("BleClient", "onDescriptorRead(., " + descriptor.getCharacteristic().getUuid() + ", " + descriptor.getUuid() + ", " + status + ")");
            callback.onDescriptorRead(descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            AppLog.debug("BleClient", "onDescriptorWrite(., " + descriptor.getCharacteristic().getUuid() + ", " + descriptor.getUuid() + ", " + status + ")");
            callback.onDescriptorWritten(descriptor, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            AppLog.debug("BleClient", "onReadRemoteRssi(" + rssi + ", " + status + ")");
            callback.onRssiRead(rssi, status);
        }

    };


    /**
     * Empty hook for subclasses, called after the listener on every connection state change.
     */
    protected void onConnectionChanged(int newState) {
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * The owner calls this with the device's bond changes. BONDING is an intermediate step and is
     * ignored. BONDED and NONE are final, so success is reported with the device's current state
     * and the bond queue slot is released. Other values are ignored, and so is any change that
     * arrives before a device is set.
     */
    public void onBondStateChanged(int bondState) {
        if (device == null) {
            return;
        }
        switch (bondState) {
            case BluetoothDevice.BOND_BONDING:
                break;
            case BluetoothDevice.BOND_BONDED:
            case BluetoothDevice.BOND_NONE:
                callback.onBondStateChanged(BluetoothGatt.GATT_SUCCESS, device.getBondState());
                clearRequestId();
                break;
        }
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setCallback(GattClientListener callback) {
        this.callback = callback;
    }


    @Override
    public void connect() {
        AppLog.debug("BleClient", "connect()");
        if (gatt != null) {
            throw new RuntimeException("why connect when mGatt != null");
        }
        // autoConnect false asks for a direct connection attempt rather than waiting in the
        // background for the device to appear.
        gatt = device.connectGatt(context, false, gattCallback);
    }

    @Override
    public void disconnect() {
        AppLog.debug("BleClient", "disconnect()");
        // Releasing the queue slot first lets another client's waiting bond request proceed even
        // if this bond never completes.
        clearRequestId();
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    @Override
    public void close() {
        AppLog.debug("BleClient", "close()");
        clearRequestId();
        if (gatt != null) {
            // Nulling gatt after close is what allows a later connect.
            gatt.close();
            gatt = null;
        }
    }

    @Override
    public void discoverServices() {
        AppLog.debug("BleClient", "discoverServices()");
        if (!gatt.discoverServices()) {
            callback.onServicesDiscovered(BluetoothGatt.GATT_FAILURE);
        }
    }

    @Override
    public void readRemoteRssi() {
        AppLog.debug("BleClient", "readRemoteRssi()");
        if (!gatt.readRemoteRssi()) {
            // No RSSI is available on refusal, so -1 is reported with the failure status.
            callback.onRssiRead(-1, BluetoothGatt.GATT_FAILURE);
        }
    }

    @Override
    public void createBond() {
        AppLog.debug("BleClient", "createBond()");
        // BONDING: a bond is already under way, and its result arrives through onBondStateChanged.
        // BONDED: success is reported at once without queueing. NONE: the action is queued. Any
        // other state is rejected with an exception.
        switch (device.getBondState()) {
        case BluetoothDevice.BOND_BONDING:
            break;
        case BluetoothDevice.BOND_BONDED:
            callback.onBondStateChanged(BluetoothGatt.GATT_SUCCESS, BluetoothDevice.BOND_BONDED);
            break;
        case BluetoothDevice.BOND_NONE:
            bondAction = BondAction.CREATE_BOND;
            mRequestQueue.addRequest(this);
            break;
        default:
            throw new RuntimeException();
        }
    }

    @Override
    public void removeBond() {
        AppLog.debug("BleClient", "removeBond()");
        // Removal is queued for a bonding or bonded device; with no bond, success is reported at
        // once.
        switch (device.getBondState()) {
        case BluetoothDevice.BOND_BONDING:
        case BluetoothDevice.BOND_BONDED:
            bondAction = BondAction.REMOVE_BOND;
            mRequestQueue.addRequest(this);
            break;
        case BluetoothDevice.BOND_NONE:
            callback.onBondStateChanged(BluetoothGatt.GATT_SUCCESS, BluetoothDevice.BOND_NONE);
            break;
        default:
            throw new RuntimeException();
        }
    }

    @Override
    public BluetoothGattService getService(UUID uuid) {
        return gatt.getService(uuid);
    }

    @Override
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        AppLog.debug("BleClient", "setCharacteristicNotification(" + characteristic.getUuid() + ", " + enable + ")");
        return gatt.setCharacteristicNotification(characteristic, enable);
    }

    @Override
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        AppLog.debug("BleClient", "readCharacteristic(" + characteristic.getUuid() + ")");
        if (!gatt.readCharacteristic(characteristic)) {
            CharacteristicRequest request = new CharacteristicRequest(
                    characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
            callback.onCharacteristicRead(request, BluetoothGatt.GATT_FAILURE);
        }
    }

    @Override
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        AppLog.debug("BleClient", "writeCharacteristic(" + characteristic.getUuid() + ", " + BytesUtil.toHexString(characteristic.getValue()) + ")");
        if (!gatt.writeCharacteristic(characteristic)) {
            CharacteristicRequest request = new CharacteristicRequest(
                    characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
            callback.onCharacteristicWritten(request, BluetoothGatt.GATT_FAILURE);
        }
    }

    @Override
    public void writeDescriptor(BluetoothGattDescriptor descriptor) {
        AppLog.debug("BleClient", "writeDescriptor(" + descriptor.getCharacteristic().getUuid() + ", " + descriptor.getUuid() + ")");
        if (!gatt.writeDescriptor(descriptor)) {
            AppLog.debug("BleClient", "BluetoothGatt.writeDescriptor(...) return false");
            callback.onDescriptorWritten(descriptor, BluetoothGatt.GATT_FAILURE);
        }
    }

    // BluetoothGatt.refresh() is not public, so it is looked up by reflection
    @Override
    public boolean refresh() {
        try {
            // A missing method throws NoSuchMethodException, which lands in the catch and makes
            // the result false.
            Method refreshMethod = gatt.getClass().getMethod("refresh", new Class[0]);
            if (refreshMethod != null) {
                return (Boolean) refreshMethod.invoke(gatt, new Object[0]);
            }
        } catch (Exception e) {
            AppLog.error("BleClient", "An exception occured while refreshing device");
        }
        return false;
    }

    @Override
    public BluetoothGattCharacteristic prepareCharacteristic(Characteristic model) {
        // Assumes that services have been discovered and that both the service and the
        // characteristic exist. The value set here is what the next writeCharacteristic sends.
        BluetoothGattService service = gatt.getService(model.getService().getUuid());
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(model.getUuid());
        characteristic.setValue(model.getValue());
        return characteristic;
    }

    @Override
    public int getBondState() {
        return device.getBondState();
    }

    /**
     * createBond was not public before API 19, so it is called by reflection here; any failure
     * counts as not started.
     */
    private boolean createBondLegacy() {
        try {
            Method m = device.getClass().getMethod("createBond");
            return (Boolean)m.invoke(device);
        } catch (Exception e) {
            AppLog.errorThrowable("BleClient", "", e);
            return false;
        }
    }

    @TargetApi(19)
    private boolean createBondApi19() {
        return device.createBond();
    }

    /**
     * Uses the public call from API 19 on and reflection before that.
     */
    private boolean createBondAny() {
        if (Build.VERSION.SDK_INT >= 19) {
            return createBondApi19();
        } else {
            return createBondLegacy();
        }
    }

    private static enum BondAction {
        CREATE_BOND, REMOVE_BOND
    }

    /**
     * The queue calls this when this client's turn comes. requestId must already be set, and
     * RequestHandler ensures this by calling setRequestId before granting. If the platform refuses
     * to start the action, failure is reported and the slot is released at once. If it starts, the
     * slot stays held until onBondStateChanged sees BONDED or NONE.
     */
    @Override
    public void onRequestAllowed() {
        AppLog.debug("BleClient", "onRequestAllowed()");
        if (requestId < 0) {
            throw new RuntimeException("mRequestId = " + requestId);
        }
        switch (bondAction) {
        case CREATE_BOND:
            AppLog.debug("BleClient", "CREATE_BOND");
            if (!createBondAny()) {
                callback.onBondStateChanged(BluetoothGatt.GATT_FAILURE, BluetoothDevice.BOND_NONE);
                clearRequestId();
            }
            break;
        case REMOVE_BOND:
            AppLog.debug("BleClient", "REMOVE_BOND");
            // removeBond has no public method, so reflection is the only path at every API level.
            if (!removeBondLegacy()) {
                callback.onBondStateChanged(BluetoothGatt.GATT_FAILURE, device.getBondState());
                clearRequestId();
            }
            break;
        }
    }

    private boolean removeBondLegacy() {
        try {
            Method m = device.getClass().getMethod("removeBond");
            return (Boolean)m.invoke(device);
        } catch (Exception e) {
            AppLog.errorThrowable("BleClient", "", e);
            return false;
        }
    }

    /**
     * Resets the id before cancelling, so repeated calls such as disconnect followed by close
     * cancel the slot only once.
     */
    private void clearRequestId() {
        if (requestId >= 0) {
            long cancelId = requestId;
            requestId = -1;
            mRequestQueue.cancelRequest(cancelId);
        }
    }

    /**
     * The queue sets this when the request is enqueued, before it calls onRequestAllowed.
     */
    @Override
    public void setRequestId(long id) {
        requestId = id;
    }
}
