/*
 * Dialog base that takes the device manager from its host BleActivity and listens for device
 * events only while started.
 */
package app.dialog;

import android.os.Bundle;

import app.device.foreground.DeviceManager;

abstract public class ManagedDeviceFragment extends app.dialog.LogFragment implements DeviceManager.DeviceListener {
    protected DeviceManager deviceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deviceManager = ((BleActivity) getActivity()).getDeviceManager();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered on each start and removed on each stop, so a stopped dialog misses events
        // raised in the meantime.
        deviceManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        deviceManager.removeListener(this);
    }
}
