/*
 * Help screen with a back button and a firmware-update entry. The device callbacks inherited from
 * DeviceManagedFragment are left empty, so device changes never alter this screen. A firmware
 * update dialog opens only when the currently selected device has type 2800004 and
 * ServiceDelegate.matches accepts it. Otherwise a toast says why it did not open.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.bluetooth.device.Device;
import app.bluetooth.device.DeviceGroup;
import app.dialog.DeviceManagedFragment;
import app.dialog.FirmwareUpdateDialog;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.resource.ids.LayoutIds;
import app.service.bridge.ServiceDelegate;
import app.util.BytesUtil;

public class HelpFragment extends DeviceManagedFragment implements View.OnClickListener {
	@Override
	public void onAdd(Device device) {

	}

	@Override
	public void onAdd(DeviceGroup group) {

	}

	@Override
	public void onDelete(Device device) {

	}

	@Override
	public void onUpdate(Device source, int event, Object data) {

	}

	@Override
	protected String getLogTag() {
		return "FragmentHelp";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.action_back) {
			this.getFragmentManager().popBackStack();
		} else if (id == ViewIds.action_firmware_update) {
			// The selection is read from the manager on each click, and the manager must be a
			// SelectingDeviceManager for the cast to succeed.
			Device device = ((SelectingDeviceManager) this.mDeviceManager).getSelectedDevice();

			// A missing selection and a device of another type get the same toast asking to
			// connect a device first.
			if (device == null || device.getType() != 2800004) {
				BytesUtil.showToastRes(this.getContext(), StringIds.connect_device_first);
			} else if (!ServiceDelegate.matches(device)) {
				// A device that ServiceDelegate.matches rejects is reported as up to date, with a
				// long toast.
				BytesUtil.showToastResDuration(this.getContext(), StringIds.up_to_date, Toast.LENGTH_LONG);
			} else {
				this.showFirmwareUpdateDialog(device);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(LayoutIds.fragment_help, container, false);
		view.findViewById(ViewIds.action_back).setOnClickListener(this);
		view.findViewById(ViewIds.action_firmware_update).setOnClickListener(this);

		return view;
	}

	private void showFirmwareUpdateDialog(Device device) {
		FirmwareUpdateDialog dialog = new FirmwareUpdateDialog();
		Bundle args = new Bundle();
		// The dialog gets the device address under key.device.id, not the Device object.
		args.putString("key.device.id", device.getAddress());
		dialog.setArguments(args);
		dialog.show(this.getFragmentManager(), "DialogFirmwareUpdate");
	}
}
