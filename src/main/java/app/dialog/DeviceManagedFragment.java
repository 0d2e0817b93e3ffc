/*
 * Fragment base that takes the device manager from its host BleActivity and receives device events
 * only between onStart and onStop.
 */
package app.dialog;

import android.os.Bundle;

import app.device.foreground.DeviceManager;

abstract public class DeviceManagedFragment extends app.dialog.BaseFragment implements DeviceManager.DeviceListener {
    protected DeviceManager mDeviceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a BleActivity whose manager already exists; otherwise this cast or the
        // later listener calls fail.
        mDeviceManager = ((BleActivity) getActivity()).getDeviceManager();
    }

    @Override
    public void onStart() {
        super.onStart();

        mDeviceManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        mDeviceManager.removeListener(this);
    }
}
