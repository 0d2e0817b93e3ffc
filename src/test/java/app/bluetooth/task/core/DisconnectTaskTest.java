/*
 * Builds a BLE connector for a made-up device address with the Robolectric Bluetooth adapter
 * switched off. It then runs a DisconnectTask against the connector's registry and counts the
 * listener's success calls, expecting exactly one.
 */
package app.bluetooth.task.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.bluetooth.device.ScanInformation;
import app.bluetooth.device.TransportType;
import app.bluetooth.device.ble.BleDeviceManager;
import app.bluetooth.device.ble.BleScanInformation;
import app.util.AppLog;
import com.calbevik.app.android.settingtool.appbase.device.ble.DeviceBleManager;
import d.c.a.a.a.b.c0.task.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The disconnecting state's only task reports success once, whether Bluetooth is on or off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DisconnectTaskTest {

    private int successes;

    @Test
    public void reportsSuccessOnceWithBluetoothOff() {
        AppLog.init("test", "1", true);
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The shadow adapter reports Bluetooth as disabled, which is the case this test covers.
        shadowOf(adapter).setEnabled(false);
        String address = "00:11:22:33:44:55";
        // The cast is needed to reach the inner BleDeviceRegistry class. It throws
        // ClassCastException if createConnection returns any other type.
        BleDeviceManager connector = (BleDeviceManager) new DeviceBleManager(context).createConnection(
                new ScanInformation(address, "Controller", "DEFAULT", TransportType.BLUETOOTH, false,
                        new BleScanInformation(adapter.getRemoteDevice(address), -50, null)));

        DisconnectTask task = new DisconnectTask();
        task.init(connector.new BleDeviceRegistry(), new Task.TaskListener() {
            @Override
            public void onSuccess() {
                // A field holds the count because an anonymous class cannot assign to a captured
                // local variable.
                successes++;
            }

            @Override
            public void onError(int code) {
            }
        }, null);
        // The count is checked straight after execute without running the main looper. Only a
        // success reported during execute itself counts, and one posted for later would leave the
        // count at 0.
        task.execute();
        // onError is not counted, so an error path also fails this check with a count of 0.
        assertEquals(1, successes);
    }
}
