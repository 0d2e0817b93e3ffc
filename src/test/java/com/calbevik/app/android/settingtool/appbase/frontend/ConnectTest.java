/*
 * Robolectric tests of the connect flow, driven through Phone, which starts the app's activity
 * with StandInController objects as the devices in range. Each test taps views and then calls
 * phone.run so the resulting work can happen. It then asserts on the fragments, the view texts and
 * the controller's own state. The first test scans, picks a row, checks what connecting writes and
 * shows, and then disconnects. The second stops the platform scan under the app and expects
 * Refresh to start a new one. The third ends one Phone and starts a second over the same
 * controller to check that the saved device comes back.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.bluetooth.device.Device;
import app.resource.ids.ViewIds;

import controller.StandInController;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Find the controller, connect, see its state, disconnect; the saved controller at the next start. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    /**
     * Reads the text of the TextView with this id under root; a missing view gives a
     * NullPointerException and a view of another type gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void scanConnectShowStateAndDisconnect() throws Exception {
        // The controller handed to Phone and later connected; the menu text further down shows it
        // is listed as Controller with address 00:11:22:33:44:55.
        StandInController controller = new StandInController();
        // Non-zero flags before connecting, so the later check that they read 0 shows that
        // connecting changed them.
        controller.setStatusFlags(0x80);
        // Two more devices in range: one shares the main controller's name but not its address,
        // the other has a different name, so the list must tell all three apart.
        new StandInController("Controller", "00:11:22:33:44:00").putInRange();
        new StandInController("Bike", "00:11:22:33:44:66").putInRange();
        Phone phone = new Phone(controller).start();
        FragmentManager fragments = phone.getActivity().getSupportFragmentManager();
        View home = fragments.findFragmentByTag(FragmentMain.class.getName()).getView();

        // With nothing connected, the state button opens the device list dialog.
        home.findViewById(ViewIds.action_device_list).performClick();
        phone.run(Duration.ZERO);
        DialogFragment list = (DialogFragment) fragments.findFragmentByTag("DialogFragmentDeviceList");
        ListView rows = list.getView().findViewById(ViewIds.list);
        // Polls up to 500 times, 20 ms apart (about 10 s at most), and stops as soon as all three
        // devices are listed.
        for (int i = 0; i < 500 && rows.getAdapter().getCount() < 3; i++) {
            Thread.sleep(20); // the scanner has a thread of its own
            phone.run(Duration.ZERO);
        }
        String[] shown = new String[rows.getAdapter().getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = text(rows.getAdapter().getView(i, null, rows), ViewIds.name);
        }
        // In the expected order Bike comes first and the two Controller rows follow in address
        // order, which puts the main controller at index 2.
        assertArrayEquals(new String[]{"Bike - 00:11:22:33:44:66", "Controller - 00:11:22:33:44:00",
                "Controller - 00:11:22:33:44:55"}, shown);

        // Taps row 2, using 2 as both position and id, which selects the main controller.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        phone.run(Duration.ofSeconds(1));
        assertTrue(controller.isConnected());
        // StandInController has recorded three refresh periods, each of 10.
        assertArrayEquals(new int[]{10, 10, 10}, controller.getRefreshPeriods());
        assertEquals(0, controller.getStatusFlags());
        // Once connected, both the list dialog and the DialogCancel dialog are gone.
        assertNull(fragments.findFragmentByTag("DialogFragmentDeviceList"));
        assertNull(fragments.findFragmentByTag("DialogCancel"));
        // The button now shows the controller state instead of a device label; before any sensor
        // is set, that state reads as running with flux weakening on.
        assertEquals("Running, flux weakening on", text(home, ViewIds.action_device_list));

        // Sensor 0 carries the state code; 21 shows as Brake, as the table in FragmentMainTest
        // also lists.
        controller.setSensor(0, 21);
        phone.run(Duration.ofSeconds(1));
        assertEquals("Brake", text(home, ViewIds.action_device_list));

        // While connected, the same button opens the device menu rather than the list.
        home.findViewById(ViewIds.action_device_list).performClick();
        phone.run(Duration.ZERO);
        View menu = fragments.findFragmentByTag("DialogFragmentDeviceMenu").getView();
        assertEquals("Connected: Controller - 00:11:22:33:44:55", text(menu, ViewIds.connected_device_info));
        menu.findViewById(ViewIds.action_disconnect).performClick();
        phone.run(Duration.ofSeconds(1));
        assertNull(fragments.findFragmentByTag("DialogFragmentDeviceMenu"));
        assertFalse(controller.isConnected());
        assertEquals("Not connected", text(home, ViewIds.action_device_list));
    }

    /** Refresh scans again: a controller that came in range after the platform stopped the scan shows up. */
    @Test
    public void refreshScansAgain() throws Exception {
        // new Phone() still supplies a controller (DebugPageTest reads it with getController), and
        // it is the one row waited for below.
        Phone phone = new Phone().start();
        FragmentManager fragments = phone.getActivity().getSupportFragmentManager();
        fragments.findFragmentByTag(FragmentMain.class.getName()).getView().findViewById(ViewIds.action_device_list).performClick();
        phone.run(Duration.ZERO);
        View list = fragments.findFragmentByTag("DialogFragmentDeviceList").getView();
        ListView rows = list.findViewById(ViewIds.list);
        for (int i = 0; i < 500 && rows.getAdapter().getCount() < 1; i++) {
            Thread.sleep(20);
            phone.run(Duration.ZERO);
        }
        BluetoothLeScanner platform = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // Stops the app's active scan through the platform scanner, using the callback that
        // Robolectric's shadow recorded, so the old scan cannot see the Bike put in range next.
        platform.stopScan(shadowOf(platform).getActiveScans().get(0).scanCallback());
        new StandInController("Bike", "00:11:22:33:44:66").putInRange();

        // Only a fresh scan started by Refresh can list the second device; the shorter poll (100
        // tries, about 2 s) leads to the failed count assertion if no new scan starts.
        list.findViewById(ViewIds.action_refresh).performClick();
        for (int i = 0; i < 100 && rows.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            phone.run(Duration.ZERO);
        }
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void savedControllerIsRestoredAndFoundAgainAtNextStart() throws Exception {
        StandInController controller = new StandInController();
        // Connects on a first Phone and then ends both its activity and its service, so only what
        // the app saved can carry over.
        Phone first = new Phone(controller).start().connectController();
        first.getActivityController().pause().stop().destroy();
        first.getService().onDestroy();

        Phone second = new Phone(controller).start();
        // Before any new connection, the service already lists one device, rebuilt from what the
        // first run saved.
        List<Device> restored = second.getService().getDevices();
        assertEquals(1, restored.size());
        assertEquals("Controller", restored.get(0).getName());

        // Connecting again must reuse the restored Device rather than add a second one: the count
        // stays 1, the selected device is the same instance, and it is connected.
        second.connectController();
        assertEquals(1, second.getService().getDevices().size());
        assertSame(restored.get(0), ((SelectingDeviceManager) second.getActivity().getDeviceManager())
                .getSelectedDevice());
        assertTrue(restored.get(0).isConnected());
    }
}
