/*
 * Dialog for the currently selected device that shows its name and address and offers disconnect
 * or cancel. It reads the selection from the device manager, which must be a
 * SelectingDeviceManager with a non-null selection when the view is built. Its device-manager
 * callbacks are all empty.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.bluetooth.device.Device;
import app.bluetooth.device.DeviceGroup;
import app.dialog.ManagedDeviceFragment;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

public class DeviceMenuDialog extends ManagedDeviceFragment implements View.OnClickListener {

    @Override
    protected String getLogTag() {
        return "DialogFragmentDeviceMenu";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(LayoutIds.dialog_fragment_device_menu, container, false);
        Device device = ((SelectingDeviceManager) deviceManager).getSelectedDevice();
        String info = device.getName() + " - " + device.getAddress();
        TextView infoTextView = root.findViewById(ViewIds.connected_device_info);

        infoTextView.setText(getString(StringIds.connected_device_info, info));
        root.findViewById(ViewIds.action_disconnect).setOnClickListener(this);
        root.findViewById(ViewIds.action_cancel).setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.action_disconnect) {
            Device device = ((SelectingDeviceManager) deviceManager).getSelectedDevice();
            device.disconnect();
        } else if (id != ViewIds.action_cancel) {
            return;
        }
        dismiss();
    }

    @Override
    public void onAdd(Device device) {

    }

    @Override
    public void onAdd(DeviceGroup record) {

    }

    @Override
    public void onUpdate(Device device, int what, Object extras) {
    }

    @Override
    public void onDelete(Device device) {

    }
}
