/*
 * An abstract Android bound service that wraps one DeviceManagerApi, built by the subclass in
 * onCreate. It forwards group, device, listener, start and stop calls to that object. Clients
 * bind, receive the LocalBinder, and call getService to reach this instance directly.
 */
package app.service.bridge;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.bluetooth.device.Device;
import app.bluetooth.device.DeviceManagerApi;
import app.bluetooth.device.DeviceGroup;
import app.util.AppLog;

import java.util.List;

public abstract class BridgeService extends Service {
    /**
     * One binder per service instance, so every bind returns the same object and getService always
     * leads back to this service.
     */
    private final IBinder binder = new LocalBinder();

    protected DeviceManagerApi backend;

    /**
     * Binder handed to clients that bind to this service.
     */
    public class LocalBinder extends Binder {

        public BridgeService getService() {
            return BridgeService.this;
        }
    }

    /**
     * Called once from onCreate; the returned object becomes backend for the service's whole
     * lifetime.
     */
    protected abstract DeviceManagerApi createController();

    public List<DeviceGroup> getGroups() {
        return backend.getGroups();
    }

    public List<Device> getDevices() {
        return backend.getDevices();
    }

    public void addListener(DeviceManagerApi.RegistryListener listener) {
        backend.addListener(listener);
    }

    public void start() {
        backend.startManager();
    }
    
    /**
     * stop only halts scanning; the manager itself keeps running until onDestroy calls
     * stopManager.
     */
    public void stop() {
        backend.stopScan();
    }

    public void removeListener(DeviceManagerApi.RegistryListener listener) {
        backend.removeListener(listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        AppLog.debug(getLogTag(), "onCreate()");
        // The registry is created only here, so methods like start and getGroups must not run
        // before onCreate.
        this.backend = createController();
    }
    
    @Override
    public void onDestroy() {
        AppLog.debug(getLogTag(), "onDestroy()");
        backend.stopManager();
    }

    public abstract String getLogTag();
}
