/*
 * Scans for Bluetooth LE devices and turns each advertisement that passes the filters into a
 * ScanInformation for onDeviceFound. Start and stop are states of the base class's state machine.
 * Entering the start state launches either the pre-Lollipop adapter scan or the API 21
 * BluetoothLeScanner, then moves to scanning, or back to idle. Every platform callback only posts
 * a scan-result message carrying a ScanData to the handler, so filtering and delivery run in the
 * active state on the handler's looper. Subclasses supply the service UUIDs to scan for, the
 * display name and the API 21 match rule.
 */
package app.bluetooth.device.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;

import app.bluetooth.device.TransportType;
import app.bluetooth.BluetoothUtils;
import app.util.AppLog;
import app.util.UuidParser;
import app.statemachine.State;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Registers itself as the pre-Lollipop LeScanCallback; on API 21 and later the separate
 * scanCallback field receives results instead.
 */
public abstract class LeScanner extends ScannerBase implements ScanListener, BluetoothAdapter.LeScanCallback {
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Fetched lazily from the adapter in the start state and kept for later starts and stops; it
     * stays null until the adapter returns one.
     */
    private BluetoothLeScanner leScanner;

    /**
     * Volatile because setBluetoothEnabled may be called from a thread other than the handler's looper.
     */
    private volatile boolean bluetoothEnabled;

    protected LeScanner(Context context, Looper looper, boolean quitOnStop) {
        super(context, looper, quitOnStop);
        bluetoothAdapter = BluetoothUtils.getAdapter(context);
        AppLog.ignoreTag(getTag());
    }

    /**
     * Active state that handles the scan-result message; messages consumed by the base active
     * state never reach the switch.
     */
    private class ScanResultHandler extends ActiveState {
        @Override
        public boolean handleMessage(Message msg) {
            if (super.handleMessage(msg)) {
                return true;
            }

            switch (msg.what) {
            // The SDK check picks the same path as the one that built the ScanData, so the legacy
            // branch reads bytes and the API 21 branch reads result; the other field is null in
            // each case.
            case 4022000:
                ScanData data = (ScanData) msg.obj;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    handleLegacyScan(data);
                } else {
                    handleLollipopScan(data);
                }
                return true;

            default:
                return false;
            }
        }

        /**
         * Filters in code, because the legacy scan is started without UUIDs. Example: with scan
         * UUIDs {A, B} and advertised [C, B], A is absent and B matches, so the hit is delivered
         * once because of the break. With no scan UUIDs, an advertisement without any UUID is
         * dropped. Parse errors are logged and the hit is ignored.
         */
        private void handleLegacyScan(ScanData data) {
            try {
                List<UUID> uuidList = UuidParser.parseUuids(data.bytes);
                for (UUID uuid : uuidList) {
                    AppLog.debug(getTag(), "uuid = " + uuid);
                }
                // Without a UUID filter any advertisement that carries UUIDs is accepted
                if (getScanUuids().size() == 0 && uuidList.size() > 0) {
                    deliverScan(data.device, data.rssi, uuidList);
                    return;
                }

                for (UUID uuid : getScanUuids()) {
                    if (uuidList.contains(uuid)) {
                        deliverScan(data.device, data.rssi, uuidList);
                        break;
                    }
                }

            } catch (Exception e) {
                AppLog.errorThrowable(getTag(), "", e);
            }
        }

        /**
         * Matching is left to the subclass's matchesFilter, and the advertised service UUIDs are
         * converted to plain UUIDs for the name lookup. Any exception here is logged and drops
         * that hit.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private void handleLollipopScan(ScanData data) {
            try {
                ScanResult result = data.result;
                if (matchesFilter(result)) {
                    deliverScan(data.device, data.rssi, toUuidList(result.getScanRecord().getServiceUuids()));
                }
            } catch (Exception e) {
                AppLog.errorThrowable(getTag(), "", e);
            }
        }

        /**
         * Wraps the native device and RSSI as the payload, then reports the hit with its address,
         * name, subclass-chosen scan name and transport type. Every accepted advertisement is
         * reported again; nothing here removes repeats.
         */
        private void deliverScan(BluetoothDevice device, int rssi, List<UUID> serviceUuids) {
            BleScanInformation nativeScanInfo = new BleScanInformation(device, rssi, serviceUuids);
            app.bluetooth.device.ScanInformation scanInfo = new app.bluetooth.device.ScanInformation(
                    device.getAddress(),
                    device.getName(),
                    getScanName(serviceUuids),
                    getType(),
                    false,
                    nativeScanInfo);
            AppLog.debug(getTag(), "scanInformation=" + scanInfo);
            onDeviceFound(scanInfo);
        }

        private List<UUID> toUuidList(List<ParcelUuid> serviceUuids) {
            List<UUID> result = new ArrayList<>();
            for (ParcelUuid uuid : serviceUuids) {
                result.add(uuid.getUuid());
            }
            return result;
        }
    }

    /**
     * Start state: on entry it starts the platform scan and leaves at once, for scanning or, when
     * the scan could not start, for idle.
     */
    private class StartScanAction extends StartState {
        @Override
        public void enter() {
            super.enter();
            startScanInternal();
        }

        private void startScanInternal() {
            AppLog.debug(getTag(), "startScanInternal()");

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                startLeScanLegacy();
            } else {
                startLeScanApi21();
            }
        }

        /**
         * The boolean from startLeScan decides the next state, so a refused start returns to idle
         * instead of waiting in scanning.
         */
        private void startLeScanLegacy() {
            if (bluetoothAdapter.startLeScan(LeScanner.this)) {
                stateMachine.transitionTo(stateMachine.scanningState);
            } else {
                stateMachine.transitionTo(stateMachine.idleState);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private void startLeScanApi21() {
            // One ScanFilter per scan UUID lets the platform filter by service. An empty UUID list
            // gives no filters, so the platform reports every device and selection is left to
            // matchesFilter.
            List<ScanFilter> filters = new ArrayList<>();
            for (UUID uuid : getScanUuids()) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
            if (leScanner == null) {
                leScanner = bluetoothAdapter.getBluetoothLeScanner();
            }
            // With Bluetooth off there is no scanner, or it refuses to start: the scan never began,
            // so the machine goes back to idle, as on the legacy path.
            if (leScanner != null && bluetoothAdapter.isEnabled()) {
                leScanner.startScan(filters, scanSettings, scanCallback);
                stateMachine.transitionTo(stateMachine.scanningState);
            } else {
                stateMachine.transitionTo(stateMachine.idleState);
            }
        }
    }

    /**
     * Stop state: on entry it stops whichever platform scan matches the SDK and moves on at once.
     */
    private class StopScanAction extends StopState {
        @Override
        public void enter() {
            super.enter();
            stopScanInternal();
        }

        private void stopScanInternal() {
            AppLog.debug(getTag(), "stopScanInternal()");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                stopLeScanLegacy();
            } else {
                stopLeScanApi21();
            }
            // Falls back to the idle state when no next state is set
            stateMachine.transitionTo(nextState == null ? stateMachine.idleState : nextState);
        }

        private void stopLeScanLegacy() {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.stopLeScan(LeScanner.this);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private void stopLeScanApi21() {
            // Skipped when the scanner was never obtained or the adapter is off, which mirrors the
            // start condition.
            if (leScanner != null && bluetoothAdapter.isEnabled()) {
                leScanner.stopScan(scanCallback);
            }
        }
    }

    /**
     * Factory hooks that give the base class the three states defined above.
     */
    @Override
    protected State createActiveState() {
        return new ScanResultHandler();
    }

    @Override
    protected State createStartState() {
        return new StartScanAction();
    }

    @Override
    protected State createStopState() {
        return new StopScanAction();
    }

    /**
     * The scan UUIDs feed both the API 21 ScanFilters and the legacy in-code match; getScanName
     * receives the advertised UUIDs of an accepted hit.
     */
    protected abstract List<UUID> getScanUuids();
    protected abstract String getScanName(List<UUID> serviceUuids);
    protected abstract boolean matchesFilter(ScanResult result);

    /**
     * Reads the volatile flag written by setBluetoothEnabled.
     */
    @Override
    protected boolean canScan() {
        return bluetoothEnabled;
    }

    @Override
    protected int getScanningState() {
        return 2;
    }

    @Override
    protected int getScanPendingState() {
        return 3;
    }

    @Override
    public void setBluetoothEnabled(boolean enabled) {
        // Only a real change posts a message, so setting the same value again does nothing.
        if (this.bluetoothEnabled != enabled) {
            this.bluetoothEnabled = enabled;
            handler.sendEmptyMessage(4020003);
        }
    }

    @Override
    public void onBondStateChanged(BluetoothDevice device, int bondState) {
    }

    /**
     * Legacy callback: posts the raw advertisement bytes to the handler instead of parsing them
     * here.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        AppLog.debug(getTag(), "onLeScan(" + device.getName() + "-" + device.getAddress() + ")");
        handler.sendMessage(handler.obtainMessage(4022000, new ScanData(device, rssi, scanRecord)));
    }

    // Built only from API 21 on, so that the legacy path never loads the API 21 classes.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private final ScanSettings scanSettings = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? null : new ScanSettings.Builder().setReportDelay(0).setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();

    /**
     * The settings use report delay 0 and balanced mode, so results normally arrive one at a time
     * in onScanResult; batches are still split and posted one by one.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ScanCallback scanCallback = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? null : new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (final ScanResult result : results) {
                handler.sendMessage(handler.obtainMessage(4022000, new ScanData(result.getDevice(), result.getRssi(), result)));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            AppLog.error(getTag(), "onScanFailed(" + errorCode + ")");
            // No scan runs any more: the machine leaves the scanning state, so a new start request
            // starts a new scan.
            stopScan();
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            handler.sendMessage(handler.obtainMessage(4022000, new ScanData(result.getDevice(), result.getRssi(), result)));
        }
    };

    @Override
    public TransportType getType() {
        return TransportType.BLUETOOTH;
    }

    /**
     * Carries one hit from a platform callback to the handler; exactly one of bytes and result is
     * set, depending on which constructor ran.
     */
    private class ScanData {
        private final BluetoothDevice device;
        private final int rssi;

        private final ScanResult result;
        private final byte[] bytes;

        ScanData(BluetoothDevice device, int rssi, ScanResult result) {
            this.device = device;
            this.rssi = rssi;
            this.bytes = null;
            this.result = result;
        }

        ScanData(BluetoothDevice device, int rssi, byte[] scanRecord) {
            this.device = device;
            this.rssi = rssi;
            this.bytes = scanRecord;
            this.result = null;
        }
    }
}
