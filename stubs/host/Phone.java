package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calbevik.app.android.settingtool.appbase.backend.ServiceMain;
import com.calbevik.app.android.settingtool.appbase.frontend.ActivityMain;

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

    public Phone() {
        this(new StandInController());
    }

    public Phone(StandInController controller) {
        this.controller = controller;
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
        shadowApp.grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        controller.putInRange();

        service = Robolectric.buildService(ServiceMain.class).create().get();
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, ServiceMain.class),
                service.onBind(new Intent(app, ServiceMain.class)));

        activity = Robolectric.buildActivity(ActivityMain.class).setup();
        return this;
    }

    /** Runs the main looper for the given time of its clock. */
    public void run(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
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
