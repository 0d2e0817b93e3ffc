/*
 * Each test builds a fresh Phone, acts on the activity through clicks, key events, permission
 * answers, broadcasts or lifecycle moves, and calls phone.run before looking up fragments by tag,
 * dialogs or shadow state. The private helpers form one flow: okOnPermissionDialog returns the
 * pending permission request, and answer completes it; openDeviceList returns the list that
 * waitForRows polls; openFailToFind is reached from that open list. The order matters. The request
 * must be captured before it is answered, and the device list must be open before its fail-to-find
 * dialog can be clicked.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.calbevik.app.android.settingtool.appbase.frontend.ActivityMain;
import com.calbevik.app.android.settingtool.appbase.frontend.FragmentMain;

import app.lifecycle.Lifecycle;
import app.resource.ids.ViewIds;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device screens' activity: the permission flow (permissions not yet granted: after the splash
 * the permission dialog, OK asks for them; granted -> the app asks to switch Bluetooth on and scans
 * once it is on; refused -> nothing scans; the phone's answers are the test's), the Back key,
 * the auto-quit in the background, and what a return from the background restores (the splash in
 * full screen, the presenter resumed).
 */
@RunWith(RobolectricTestRunner.class)
public class BleActivityTest {

    @Test
    public void grantedAsksForBluetoothAndScansOnceItIsOn() throws Exception {
        Phone phone = new Phone().setUp(false, false).start();
        ShadowActivity.PermissionsRequest request = okOnPermissionDialog(phone);

        // The permission is granted on the application shadow as well as in the result passed
        // below, so a later permission check agrees with the callback's answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        answer(phone, request, PackageManager.PERMISSION_GRANTED);
        // startedActions empties the shadow's queue of activities started for a result, so this
        // check consumes it; the enable-Bluetooth request must be among those actions.
        assertTrue(startedActions(phone).contains(BluetoothAdapter.ACTION_REQUEST_ENABLE));

        // Bluetooth still off: the list finds nothing and the help dialog says why.
        ListView list = openDeviceList(phone);
        // waitForRows stops early only if a row appears, so a count of zero here means none came
        // within about 1000 ms (50 polls of 20 ms).
        waitForRows(phone, list, 1000);
        assertEquals(0, list.getAdapter().getCount());
        // The texts are read from a view whose dialog openFailToFind has already cancelled; the
        // view object still holds them.
        View why = openFailToFind(phone);
        assertEquals("Off", ((TextView) why.findViewById(ViewIds.bluetooth_state)).getText().toString());
        assertEquals(View.VISIBLE, why.findViewById(ViewIds.bluetooth_warning).getVisibility());
        assertEquals("On", ((TextView) why.findViewById(ViewIds.location_permission_state)).getText().toString());

        // The user lets the request switch Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The shadow adapter is switched on before the STATE_ON broadcast, so a receiver that
        // rechecks the adapter on that broadcast finds it enabled.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // A longer wait of up to 250 polls, because the row comes only after the scan has started
        // and reported a device; exactly one row is expected.
        waitForRows(phone, list, 5000);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void refusedLeavesNothingScanning() throws Exception {
        Phone phone = new Phone().setUp(false, true).start();
        ShadowActivity.PermissionsRequest request = okOnPermissionDialog(phone);

        // Here grantPermissions is not called, so the application shadow still lacks the
        // permission, matching the DENIED results.
        answer(phone, request, PackageManager.PERMISSION_DENIED);

        ListView list = openDeviceList(phone);
        waitForRows(phone, list, 1000);
        assertEquals(0, list.getAdapter().getCount());
        // Beyond the empty list, no scan may be registered with the platform LE scanner shadow at
        // all.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
        View why = openFailToFind(phone);
        // In this setup the help dialog blames the location permission and shows Bluetooth on, the
        // reverse of the granted test.
        assertEquals("Off", ((TextView) why.findViewById(ViewIds.location_permission_state)).getText().toString());
        assertEquals(View.VISIBLE, why.findViewById(ViewIds.location_permission_warning).getVisibility());
        assertEquals("On", ((TextView) why.findViewById(ViewIds.bluetooth_state)).getText().toString());
    }

    @Test
    public void backKeyReturnsFromAPageToHomeThenLeaves() throws Exception {
        Phone phone = new Phone().start();
        FragmentManager fragments = phone.getActivity().getSupportFragmentManager();
        // The help action is reached from the home fragment's view; the run that follows lets the
        // click's fragment change take effect before the lookup.
        fragments.findFragmentByTag(FragmentMain.class.getName()).getView()
                .findViewById(ViewIds.action_help).performClick();
        phone.run(Duration.ZERO);
        assertNotNull(fragments.findFragmentByTag("FragmentHelp"));

        // The first Back removes the help page and shows home again without finishing; the second
        // Back, with home on top, finishes the activity.
        pressBack(phone);
        assertNull(fragments.findFragmentByTag("FragmentHelp"));
        assertTrue(fragments.findFragmentByTag(FragmentMain.class.getName()).isVisible());
        assertFalse(phone.getActivity().isFinishing());
        pressBack(phone);
        assertTrue(phone.getActivity().isFinishing());
    }

    @Test
    public void aMinuteInTheBackgroundFinishesComingBackBeforeCancels() throws Exception {
        Phone phone = new Phone().start();
        // 50 s in the background, a return, then 50 s in the foreground: 100 s in all without
        // finishing, so coming back must cancel the pending quit, not just pause it.
        phone.getActivityController().pause().stop();
        phone.run(Duration.ofSeconds(50));
        phone.getActivityController().restart().resume();
        phone.run(Duration.ofSeconds(50));
        assertFalse(phone.getActivity().isFinishing());

        // The second trip counts from this stop: 59 s is not enough and one more second reaches 60
        // s. If the earlier 50 s carried over, the activity would have finished long before.
        phone.getActivityController().pause().stop();
        phone.run(Duration.ofSeconds(59));
        assertFalse(phone.getActivity().isFinishing());
        phone.run(Duration.ofSeconds(1));
        assertTrue(phone.getActivity().isFinishing());
    }

    @Test
    public void splashIsFullScreenAgainAfterComingBack() throws Exception {
        Phone phone = new Phone().launch();
        phone.getActivityController().pause().stop().restart().resume();
        // Masking with both FULLSCREEN and FORCE_NOT_FULLSCREEN and expecting FULLSCREEN alone
        // checks that the first flag is set and the second is clear.
        int flags = phone.getActivity().getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN));
    }

    @Test
    public void presenterIsResumedEachTimeTheScreenStartsAgain() throws Exception {
        new Phone().start(); // binds ServiceMain for the screen below
        // setup() runs create, start, postCreate, resume and visible, so the presenter sees start
        // and resume before the test moves the screen.
        ActivityController<Recorded> screen = Robolectric.buildActivity(Recorded.class).setup();
        screen.pause().stop().restart().resume();
        // Pause gives "pause", stop and restart add nothing, and resume after restart gives
        // "start" then "resume" again; "destroy" never appears because the screen is never
        // destroyed.
        assertEquals(Arrays.asList("start", "resume", "pause", "start", "resume"), screen.get().calls);
    }

    /** ActivityMain whose presenter notes its calls. */
    public static class Recorded extends ActivityMain {
        /**
         * The presenter below appends to this list in call order; the test reads it through
         * screen.get().
         */
        final List<String> calls = new ArrayList<>();

        /**
         * Overrides the presenter ActivityMain would create with one that only records, so the
         * test sees exactly which lifecycle calls the activity forwards and in what order.
         */
        @Override
        protected Lifecycle createPresenter(AppCompatActivity activity) {
            return new Lifecycle() {
                public void onStart() { calls.add("start"); }
                public void onResume() { calls.add("resume"); }
                public void onPause() { calls.add("pause"); }
                public void onDestroy() { calls.add("destroy"); }
            };
        }
    }

    private static void pressBack(Phone phone) {
        // Both halves of the key press are sent, so the press is complete whichever half the
        // activity acts on; the run afterwards lets any fragment pop or finish take effect.
        phone.getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phone.getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        phone.run(Duration.ZERO);
    }

    /** After the splash: the permission dialog, nothing asked yet; OK closes it and asks. */
    private static ShadowActivity.PermissionsRequest okOnPermissionDialog(Phone phone) {
        BleActivity activity = phone.getActivity();
        // The dialog must already be on screen by tag, and its title and message are compared with
        // the app's own strings rather than literals.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DialogOk"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(AppStrings.request_ble_permission_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(AppStrings.request_ble_permission_description),
                shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Clicking OK and running must both remove the dialog fragment and issue exactly the
        // request that is read next.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.run(Duration.ZERO);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DialogOk"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // answer passes this code back unchanged, so the activity receives the code it issued
        // itself.
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        return request;
    }

    private static void answer(Phone phone, ShadowActivity.PermissionsRequest request, int result) {
        // Every requested permission gets the same result, in an array as long as the permission
        // list; for example, a request for two permissions answered DENIED passes {DENIED,
        // DENIED}.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        phone.getActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        phone.run(Duration.ZERO);
    }

    /** The actions of the activities started for a result (the permission request, the enable request). */
    private static List<String> startedActions(Phone phone) {
        List<String> actions = new ArrayList<>();
        ShadowActivity.IntentForResult started;
        // Each call removes the entry it returns, so the loop ends on null once the queue is
        // empty, and a second call of startedActions finds nothing.
        while ((started = shadowOf(phone.getActivity()).getNextStartedActivityForResult()) != null) {
            actions.add(started.intent.getAction());
        }
        return actions;
    }

    private static ListView openDeviceList(Phone phone) {
        FragmentManager fragments = phone.getActivity().getSupportFragmentManager();
        fragments.findFragmentByTag(FragmentMain.class.getName()).getView()
                .findViewById(ViewIds.action_device_list).performClick();
        phone.run(Duration.ZERO);
        // Callers read this ListView's adapter, so the dialog must have set one by the time this
        // returns, or their getAdapter() calls throw.
        return fragments.findFragmentByTag("DialogFragmentDeviceList").getView().findViewById(ViewIds.list);
    }

    /** Up to the given time for a row (the scanner has a thread of its own). */
    private static void waitForRows(Phone phone, ListView list, int millis) throws InterruptedException {
        // Polls every 20 ms: 1000 ms gives at most 50 sleeps and 5000 ms at most 250. It stops at
        // the first row and never fails by itself, so the caller's count assertion decides.
        for (int i = 0; i < millis / 20 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            // Each pass also runs the phone, so work handed to the main thread from the scanner
            // reaches the adapter before the next count.
            phone.run(Duration.ZERO);
        }
    }

    private static View openFailToFind(Phone phone) {
        FragmentManager fragments = phone.getActivity().getSupportFragmentManager();
        fragments.findFragmentByTag("DialogFragmentDeviceList").getView()
                .findViewById(ViewIds.action_fail_to_find_device).performClick();
        phone.run(Duration.ZERO);
        View why = fragments.findFragmentByTag("DialogFailToFindDevice").getView();
        // Cancel closes the dialog before the view is returned; callers read texts and
        // visibilities from the detached view.
        why.findViewById(ViewIds.action_cancel).performClick();
        phone.run(Duration.ZERO);
        return why;
    }
}
