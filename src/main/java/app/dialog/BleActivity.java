/*
 * Activity base for a Bluetooth LE app. On creation it builds a presenter and a device manager,
 * shows the welcome or main screen, and binds the bridge service, whose binder it hands to the
 * device manager. The main-screen path checks permissions, explains them in a dialog when they are
 * missing, requests them, then asks the system to turn Bluetooth on. Stopping forwards to the
 * presenter and device manager and schedules the activity to finish unless it starts again.
 */
package app.dialog;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.bluetooth.BluetoothUtils;
import app.device.foreground.DeviceManager;
import app.device.foreground.ForegroundDeviceManager;
import app.lifecycle.Lifecycle;
import app.service.bridge.BridgeService;
import app.util.AppLog;
import androidx.core.content.ContextCompat;

abstract public class BleActivity extends BaseActivity implements WelcomeFragment.WelcomeListener, DialogOk.OkListener {
    /**
     * Created in onCreate and handed out through getDeviceManager. Both managed fragment bases
     * read it in their own onCreate, so it must exist before any of them is created.
     */
    private DeviceManager deviceManager;

    /**
     * Guards against binding twice or unbinding when nothing is bound.
     */
    private boolean serviceBound;
    private ServiceConnection serviceConnection;

    /**
     * Posts and cancels message 0, which finishes the activity.
     */
    private Handler quitHandler;
    /**
     * When set, takes over the back button in place of the default behaviour.
     */
    private BackListener backListener;
    private DialogOk permissionDialog;
    private Lifecycle presenter;

    private void bindDeviceService() {
        if (!serviceBound) {
            try {
                // BIND_AUTO_CREATE starts the service if it is not running. A failure is rethrown
                // unchecked and leaves serviceBound false.
                bindService(new Intent(this, getServiceClass()), serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            serviceBound = true;
        }
    }

    private void unbindDeviceService() {
        if (serviceBound) {
            unbindService(serviceConnection);

            serviceBound = false;
        }
    }

    /**
     * The service's binder must be a BridgeService.LocalBinder, because the connection casts to
     * it.
     */
    abstract protected Class<? extends BridgeService> getServiceClass();
    abstract protected Lifecycle createPresenter(AppCompatActivity activity);
    abstract protected void showMainFragment();
    abstract protected boolean shouldShowWelcome();
    abstract protected void showWelcome();

    /**
     * Subclasses return true to make hasBluetoothPermissions check runtime permissions; with false
     * it always reports them as granted.
     */
    protected boolean isLocationRequired() {
        return false;
    }

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    protected DeviceManager createDeviceManager(AppCompatActivity activity) {
        return new ForegroundDeviceManager(activity);
    }

    /**
     * Called after the permission request succeeds; by default it goes straight to the Bluetooth
     * enable prompt.
     */
    protected void onPermissionsGranted() {
        requestEnableBluetooth();
    }

    /* Bluetooth */

    protected boolean hasBluetoothPermissions() {
        // Without a location requirement, or below Android M, where permissions are granted at
        // install, no runtime check is made.
        if (!isLocationRequired()) {
            return true;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Below Android Q, coarse location is checked; from Q on, fine location is checked. The
        // two Bluetooth permissions are checked in both cases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }

        return ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests three permissions with request code 1, which onRequestPermissionsResult matches.
     * The location permission follows the same Q split as the check.
     */
    protected void requestBluetoothPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    protected void requestEnableBluetooth() {
        // The system enable prompt is launched only while Bluetooth is off.
        if (!BluetoothUtils.isEnabled(this)) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);
        }
    }

    protected void showPermissionDialog() {
        // Title and content travel as the key.title and key.content arguments. The activity is the
        // OK listener, so tapping OK triggers the permission request.
        permissionDialog = new DialogOk();
        Bundle arguments = new Bundle();
        arguments.putString("key.title", getString(AppStrings.request_ble_permission_title));
        arguments.putString("key.content", getString(AppStrings.request_ble_permission_description));
        permissionDialog.setArguments(arguments);
        permissionDialog.setOkListener(this);
        permissionDialog.show(getSupportFragmentManager(), "DialogOk");
    }

    /* DialogOk.OkListener */

    @Override
    public void onOk() {
        permissionDialog.dismiss();
        requestBluetoothPermissions();
    }

    /* Activity */

    @Override
    public void onBackPressed() {
        if (backListener == null) {
            super.onBackPressed();
        } else {
            backListener.onBackIntercepted();
        }
    }

    // Saved state is deliberately not restored
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);

        // Created on the main thread in onCreate, so its messages are handled there.
        quitHandler = new QuitHandler(this);

        serviceConnection = new BleServiceConnection();

        setContentView(LayoutIds.activity_main);
        // The presenter is created before the device manager exists.
        presenter = createPresenter(this);

        deviceManager = createDeviceManager(this);

        // Either show the welcome screen or run at once the permission flow that its timeout
        // would otherwise trigger.
        if (shouldShowWelcome()) {
            showWelcome();
        } else {
            onWelcomeTimeout();
        }

        bindDeviceService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any pending quit so the finish message cannot reach an activity that is being
        // destroyed.
        quitHandler.removeMessages(0);

        presenter.onDestroy();

        deviceManager.destroy();

        unbindDeviceService();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result means the request was cancelled
                boolean allGranted = grantResults.length > 0;
                // A single denial leaves allGranted false, so nothing further runs; for example,
                // results {granted, granted, denied} stop here.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }

                if (allGranted) {
                    // Bluetooth is marked enabled in the device manager before
                    // onPermissionsGranted runs, in the same order as onWelcomeTimeout uses.
                    deviceManager.setBluetoothEnabled(true);

                    onPermissionsGranted();
                }

                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Starting again within the quit delay cancels the pending finish.
        quitHandler.removeMessages(0);
        presenter.onStart();
        // Paired with the onPause in onStop, so coming back resumes the presenter again.
        presenter.onResume();

        deviceManager.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A negative delay turns the auto-quit off. Otherwise minutes become milliseconds; for
        // example, the default 1 gives 1 * 60 * 1000 = 60000 ms.
        if (getQuitDelayMinutes() >= 0) {
            quitHandler.sendEmptyMessageDelayed(0, getQuitDelayMinutes() * 60 * 1000);
        }

        presenter.onPause();

        deviceManager.stop();
    }

    /**
     * Subclasses override this to change the delay, or return a negative value to turn it off.
     */
    protected int getQuitDelayMinutes() {
        return 1; // Default
    }

    public interface BackListener {
        void onBackIntercepted();
    }

    /* BleServiceConnection */

    private class BleServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Connection callbacks arrive asynchronously after bindService, so the device manager
            // can be started before it receives the service.
            deviceManager.attachService(((BridgeService.LocalBinder) service).getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            deviceManager.destroy();
        }
    }

    private static class QuitHandler extends Handler {
        /**
         * Holds the activity directly so the quit message can call finish on it.
         */
        private BleActivity activity;

        QuitHandler(BleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    AppLog.debug(activity.getLogTag(), "receive MSG_QUIT");
                    activity.finish();
                    break;
            }
        }
    }

    /* WelcomeListener */

    @Override
    public void onWelcomeTimeout() {
        // The main fragment is shown first, whether or not permissions are granted.
        showMainFragment();

        // With permissions in place, Bluetooth is enabled and the system prompt follows. Otherwise
        // the explanation dialog leads to the permission request, and onRequestPermissionsResult
        // completes the same steps.
        if (hasBluetoothPermissions()) {
            deviceManager.setBluetoothEnabled(true);

            requestEnableBluetooth();
        } else {
            showPermissionDialog();
        }
    }
}
