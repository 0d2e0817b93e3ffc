/*
 * Dialog that lists nearby devices and connects to the one the user taps. onStart starts a scan
 * and onStop stops it. The manager's device map is filtered and sorted into devices, and the inner
 * adapter draws that list. Each onAdd and onUpdate callback rebuilds the list. Tapping a row makes
 * that device the manager's selection, opens a connecting dialog and calls connect. The connecting
 * dialog closes once the selected device leaves a busy code, and one state code closes the list
 * itself. A result with request code 0, the code given to the connecting dialog, disconnects the
 * device.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.bluetooth.device.Device;
import app.bluetooth.device.DeviceGroup;
import app.dialog.CancelDialog;
import app.dialog.ManagedDeviceFragment;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceListDialog extends ManagedDeviceFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * A filtered, sorted copy that the adapter reads. It is cleared and refilled in place, so the
     * adapter keeps the same list object.
     */
    private List<Device> devices = new ArrayList<>();
    private DeviceListAdapter adapter;
    // device the user picked from the list
    private Device selectedDevice;
    /**
     * Non-null only while the connecting dialog is showing. It is set back to null on dismiss so
     * that showConnectingDialog can open a new one.
     */
    private CancelDialog connectingDialog;

    @Override
    protected String getLogTag() {
        return "DialogFragmentDeviceList";
    }

    private void dismissConnectingDialog() {
        if (connectingDialog != null) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }

    /**
     * Runs on start, so a connecting dialog left open is closed if the selected device's type is
     * no longer a busy code.
     */
    private void checkSelectedDevice() {
        if (selectedDevice != null && !isBusyState(selectedDevice.getType())) {
            dismissConnectingDialog();
        }
    }

    // device states that are shown in the list
    private boolean isSupportedDevice(Device d) {
        // Only these three codes get a row in the list; every other device is left out.
        switch (d.getType()) {
            case 2800001:
            case 2800002:
            case 2800003:
                return true;

            default:
                return false;
        }
    }

    /**
     * The busy codes are two of the three listed codes. The connecting dialog stays open while the
     * selected device has one of them.
     */
    private boolean isBusyState(int state) {
        switch (state) {
            case 2800002:
            case 2800003:
                return true;
            default:
                return false;
        }
    }

    /**
     * Rebuilt from the whole manager map each time, so devices that no longer qualify drop out.
     * refreshList must follow to sort and redraw.
     */
    private void reloadDevices() {
        devices.clear();
        for (Device device : deviceManager.getDevices().values()) {
            if (isSupportedDevice(device)) {
                devices.add(device);
            }
        }
    }

    private void showConnectingDialog() {
        // This guard stops a second dialog from being stacked when rows are tapped again while one
        // is open.
        if (connectingDialog == null && selectedDevice != null) {
            connectingDialog = new CancelDialog();
            Bundle bundle = new Bundle();
            bundle.putString("key.title", selectedDevice.getName());
            bundle.putString("key.content", getString(StringIds.connecting));
            connectingDialog.setArguments(bundle);
            // Request code 0 ties this dialog's result to case 0 in onActivityResult.
            connectingDialog.setTargetFragment(this, 0);
            connectingDialog.show(getFragmentManager(), "DialogCancel");
        }
    }

    private void showFailToFindDialog() {
        FailToFindDeviceDialog dialog = new FailToFindDeviceDialog();
        dialog.show(getActivity().getSupportFragmentManager(), "DialogFailToFindDevice");
    }

    private void refreshList() {
        sortDevices(devices);
        adapter.notifyDataSetChanged();
    }

    private void sortDevices(List<Device> list) {
        // Sorts by name, then by address when names are equal, so two devices with the same name
        // appear in address order.
        Collections.sort(list, new Comparator<Device>() {
            @Override
            public int compare(Device o1, Device o2) {
                int nameOrder = o1.getName().compareTo(o2.getName());

                return nameOrder == 0 ? o1.getAddress().compareTo(o2.getAddress()) : nameOrder;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 disconnects whatever the resultCode is. selectedDevice is set before the
        // connecting dialog is created, so it is not null here.
        switch (requestCode) {
            case 0:
                selectedDevice.disconnect();
                dismissConnectingDialog();

                return;
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // Any stale connecting dialog is closed before scanning starts and the list is redrawn.
        checkSelectedDevice();
        deviceManager.startScan();
        reloadDevices();
        refreshList();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Scanning runs only while the dialog is started.
        deviceManager.stopScan();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(LayoutIds.dialog_fragment_device_list, container, false);

        root.findViewById(ViewIds.action_refresh).setOnClickListener(this);
        root.findViewById(ViewIds.action_cancel).setOnClickListener(this);

        ListView list = root.findViewById(ViewIds.list);
        // The adapter is created here. onCreateView runs before onStart, so refreshList always has
        // an adapter.
        list.setAdapter(adapter = new DeviceListAdapter());
        list.setOnItemClickListener(this);

        root.findViewById(ViewIds.action_fail_to_find_device).setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.action_cancel) {
            dismiss();
        } else if (id == ViewIds.action_refresh) {
            // Scans again from the start and redraws the list.
            deviceManager.stopScan();
            deviceManager.startScan();
            reloadDevices();
            refreshList();
        } else if (id == ViewIds.action_fail_to_find_device) {
            showFailToFindDialog();
        }
    }

    @Override
    public void onAdd(Device device) {
        reloadDevices();
        refreshList();
    }

    @Override
    public void onAdd(DeviceGroup record) {
    }

    @Override
    public void onUpdate(Device device, int what, Object extras) {
        // Only code 1800000 is handled, and its extras carry the new state as an Integer. For the
        // selected device, leaving the busy codes closes the connecting dialog, and 2800004 also
        // closes this list. The list is rebuilt for every device, because a change can move a
        // device into or out of it.
        switch (what) {
            case 1800000:
                if (device == selectedDevice) {
                    int newState = (Integer) extras;

                    if (!isBusyState(newState)) {
                        dismissConnectingDialog();
                    }

                    if (2800004 == newState) {
                        dismiss();
                    }
                }
                reloadDevices();
                refreshList();

                break;
        }
    }

    @Override
    public void onDelete(Device device) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's Device comes from the tag that getView set, not from position.
        Device target = (Device) view.getTag();

        ((SelectingDeviceManager) deviceManager).setSelectedDevice(target);
        this.selectedDevice = target;
        showConnectingDialog();
        this.selectedDevice.connect();
    }

    /**
     * Reuses convertView when it is given. Each row shows "name - address" and carries its Device
     * as tag for onItemClick.
     */
    private class DeviceListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        DeviceListAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change when the list is sorted again.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.list_item_device, parent, false);
            }

            TextView name = convertView.findViewById(ViewIds.name);
            Device device = devices.get(position);
            name.setText(String.format("%s - %s", device.getName(), device.getAddress()));
            convertView.setTag(device);

            return convertView;
        }
    }
}
