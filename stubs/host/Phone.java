package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.calbevik.app.android.settingtool.appbase.backend.ServiceMain;
import com.calbevik.app.android.settingtool.appbase.frontend.ActivityMain;
import com.calbevik.app.android.settingtool.appbase.frontend.FragmentMain;

import app.resource.ids.ViewIds;

import controller.StandInController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * Does what a phone does for the app, inside a Robolectric sandbox: grants the permissions the
 * manifest asks for, puts the stand-in controller in range (which switches Bluetooth on), lets
 * ActivityMain bind ServiceMain, takes ActivityMain through its lifecycle and runs the main looper
 * past the splash. The application (the manifest's ApplicationMain) is Robolectric's.
 */
public class Phone {
    /** The splash (WelcomeFragment) shows for 1500 ms. */
    public static final Duration SPLASH = Duration.ofMillis(1500);

    private final StandInController controller;
    private ServiceMain service;
    private ActivityController<ActivityMain> activity;
    private boolean permissionsGranted = true;
    private boolean bluetoothOn = true;

    public Phone() {
        this(new StandInController());
    }

    public Phone(StandInController controller) {
        this.controller = controller;
    }

    /**
     * Sets the phone up as its user left it before launch (default: the app's permissions granted,
     * Bluetooth on). The phone answers nothing by itself later: a test grants or refuses a request.
     */
    public Phone setUp(boolean permissionsGranted, boolean bluetoothOn) {
        this.permissionsGranted = permissionsGranted;
        this.bluetoothOn = bluetoothOn;
        return this;
    }

    /** Starts the app as a launcher tap does and returns once the splash has passed. */
    public Phone start() throws Exception {
        launch();
        run(SPLASH);
        return this;
    }

    /** Starts the app as a launcher tap does and returns with the splash showing. */
    public Phone launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        if (permissionsGranted) {
            // All requested permissions are granted at once, with no dialog, unlike a phone, which
            // asks the user for runtime permissions.
            shadowApp.grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        controller.putInRange();
        if (!bluetoothOn) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        }

        // Robolectric creates no service on bindService, so this instance's binder is registered
        // for ActivityMain to bind to.
        service = Robolectric.buildService(ServiceMain.class).create().get();
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, ServiceMain.class),
                service.onBind(new Intent(app, ServiceMain.class)));

        activity = Robolectric.buildActivity(ActivityMain.class).setup();
        return this;
    }

    /** Runs the main looper for the given time of its clock. */
    public void run(Duration time) {
        // Only the looper's fake clock moves here; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Connects the stand-in as a user does from the home screen: taps the device button, waits for
     * the controller's row in the device list (the scanner has a thread of its own), taps it and
     * runs one second, in which the app connects and reads the controller.
     */
    public Phone connectController() throws Exception {
        FragmentManager fragments = getActivity().getSupportFragmentManager();
        fragments.findFragmentByTag(FragmentMain.class.getName()).getView()
                .findViewById(ViewIds.action_device_list).performClick();
        run(Duration.ZERO);
        ListView list = fragments.findFragmentByTag("DialogFragmentDeviceList").getView().findViewById(ViewIds.list);
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            run(Duration.ZERO);
        }
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        run(Duration.ofSeconds(1));
        return this;
    }

    public ActivityMain getActivity() {
        return activity.get();
    }

    public ActivityController<ActivityMain> getActivityController() {
        return activity;
    }

    public ServiceMain getService() {
        return service;
    }

    public StandInController getController() {
        return controller;
    }
}
