/*
 * Tests DeviceBleScanner on the main looper against the adapter's shadow; platform() reads the
 * scan callbacks held by the LE scanner shadow. Each test tells the scanner the Bluetooth state
 * through setBluetoothEnabled, calls start, and idles the main looper so queued steps run before
 * the callbacks are counted. A count of one means a scan is registered, zero means none.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Looper;

import app.util.AppLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/** The scanner's state machine on the main looper: a start while Bluetooth is off, a failed scan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceBleScannerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    private DeviceBleScanner scanner;

    @Before
    public void setUp() {
        AppLog.init("test", "1", true);
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter starts out on; the first test switches it off itself.
        shadowOf(adapter).setEnabled(true);
        // The scanner is bound to the main looper, so idling that looper runs all of its queued
        // work.
        scanner = new DeviceBleScanner(context, Looper.getMainLooper(), false);
    }

    private ShadowBluetoothLeScanner platform() {
        return shadowOf(adapter.getBluetoothLeScanner());
    }

    @Test
    public void startWhileBluetoothIsOffWaitsForBluetooth() {
        // Bluetooth goes off before its broadcast has reached the scanner.
        scanner.setBluetoothEnabled(true);
        shadowOf(adapter).setEnabled(false);
        scanner.start();
        shadowOf(Looper.getMainLooper()).idle();
        // The scanner believes Bluetooth is on while the adapter is off; start must not register a
        // scan.
        assertEquals(0, platform().getScanCallbacks().size());

        // Then the broadcasts of Bluetooth off and on again arrive.
        scanner.setBluetoothEnabled(false);
        shadowOf(adapter).setEnabled(true);
        scanner.setBluetoothEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Off and then on is sent: after the on notification the waiting start registers exactly
        // one scan.
        assertEquals(1, platform().getScanCallbacks().size());
    }

    @Test
    public void failedScanLeavesScanningSoANewStartScansAgain() {
        scanner.setBluetoothEnabled(true);
        scanner.start();
        shadowOf(Looper.getMainLooper()).idle();
        // The only registered callback is taken and made to report a failure, as the platform
        // would.
        ScanCallback callback = platform().getScanCallbacks().iterator().next();

        callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        shadowOf(Looper.getMainLooper()).idle();
        // A failure must remove the scan, and the next start must register a new one; a scanner
        // that still believed it was scanning would ignore that start.
        assertEquals(0, platform().getScanCallbacks().size());
        scanner.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, platform().getScanCallbacks().size());
    }
}
