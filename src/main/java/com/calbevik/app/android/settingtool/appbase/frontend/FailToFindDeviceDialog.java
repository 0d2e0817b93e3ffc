/*
 * Troubleshooting dialog that reports three conditions: Bluetooth enabled, location permission
 * granted and location service enabled. Each has an on/off label in its own colour and an advice
 * view that is visible only when the condition fails. All checks run once in onCreateView, so the
 * dialog shows the state at opening and does not update while open. Only the cancel button closes
 * it.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.LogFragment;
import app.util.UuidParser;
import app.resource.ids.ColorIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

public class FailToFindDeviceDialog extends LogFragment implements View.OnClickListener {

    @Override
    protected String getLogTag() {
        return "DialogFailToFindDevice";
    }

    private boolean isBluetoothOn() {

        return UuidParser.isEnabled(getContext());
    }

    /**
     * Before M, permissions are granted at install, so this returns true. From Q onward fine
     * location is checked, and from M up to Q coarse location is enough.
     */
    private boolean isLocationPermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }

        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isLocationServiceOn() {
        // Location counts as on when either the network or the GPS provider is enabled.
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(LayoutIds.dialog_fail_to_find_device, container, false);

        root.findViewById(ViewIds.action_cancel).setOnClickListener(this);

        TextView bluetoothStatus = root.findViewById(ViewIds.bluetooth_state);
        View bluetoothAdvice = root.findViewById(ViewIds.bluetooth_warning);

        if (isBluetoothOn()) {
            // setText with a resource id loads that string, so the labels follow the app's string
            // resources.
            bluetoothStatus.setText(StringIds.on);
            bluetoothStatus.setTextColor(0xff00ff00);
            bluetoothAdvice.setVisibility(View.GONE);
        } else {
            bluetoothStatus.setText(StringIds.off);
            bluetoothStatus.setTextColor(0xffff0000);
            bluetoothAdvice.setVisibility(View.VISIBLE);
        }

        TextView permissionState = root.findViewById(ViewIds.location_permission_state);
        View permissionAdvice = root.findViewById(ViewIds.location_permission_warning);

        if (isLocationPermissionGranted()) {
            permissionState.setText(StringIds.on);
            permissionState.setTextColor(0xff00ff00);
            permissionAdvice.setVisibility(View.GONE);
        } else {
            permissionState.setText(StringIds.off);
            permissionState.setTextColor(0xffff0000);
            permissionAdvice.setVisibility(View.VISIBLE);
        }

        TextView locationServiceStatus = root.findViewById(ViewIds.location_service_state);
        View locationServiceAdvice = root.findViewById(ViewIds.location_service_warning);

        if (isLocationServiceOn()) {
            locationServiceStatus.setText(StringIds.on);
            locationServiceStatus.setTextColor(0xff00ff00);
            locationServiceAdvice.setVisibility(View.GONE);
        } else {
            locationServiceStatus.setText(StringIds.off);
            // When the location service is off, the label uses the orange colour resource instead
            // of the fixed colour the other two checks use for off.
            locationServiceStatus.setTextColor(getResources().getColor(ColorIds.orange));
            locationServiceAdvice.setVisibility(View.VISIBLE);
        }

        return root;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button has this listener.
        if (v.getId() == ViewIds.action_cancel) {
            this.dismiss();
        }
    }

}
