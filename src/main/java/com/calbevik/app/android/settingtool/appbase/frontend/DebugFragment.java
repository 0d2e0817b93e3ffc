/*
 * Debug settings screen for the device held in the inherited store field. onCreateView makes this
 * fragment the listener for every button, the work-mode radio group and the hall-test switch.
 * onStart and onUpdate fill the views through updateUi. Values are tied to numeric config keys 100
 * to 105: the bind methods read them and the click and check handlers write them back through
 * base-class helpers, so a key in a bind method must match the key in its save path. Key 105, the
 * test state, is only displayed, and events from any device other than store are ignored.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import app.bluetooth.device.Device;
import app.bluetooth.device.SignalFilter;
import app.bluetooth.device.SwitchDevice;
import app.protocol.model.DeviceType;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.resource.ids.LayoutIds;
import app.util.BytesUtil;

/**
 * One instance handles clicks, radio changes and switch changes, telling sources apart by view id
 * or by which onCheckedChanged overload is called.
 */
public class DebugFragment extends BaseSettingFragment
		implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
	@Override
	protected String getLogTag() {
		return "FragmentDebug";
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The hall-test switch is the only CompoundButton registered with this listener, so no id
		// check is needed before writing key 101.
		saveBoolean(101, isChecked);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radio_group_work_mode is the only RadioGroup registered here, and bindWorkMode reads key
		// 102 back into that same group.
		saveRadioIndex(102, group, checkedId);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.action_back) {
			this.getFragmentManager().popBackStack();
		} else if (id == ViewIds.action_store) {
			// Looks up the store's switch service at index 0 and turns it on, the same lookup
			// SettingFragment uses for its store button.
			SwitchDevice sd = (SwitchDevice) store.getServices().get(SignalFilter.keyOf(DeviceType.SWITCH, 0));
			sd.setSwitch(true);
		} else if (id == ViewIds.layout_scale_factor_value) {
			// Each value row toggles between its read-only value view and its edit layout.
			this.toggleVisibility(this.getView(), ViewIds.layout_scale_factor_edit, ViewIds.value_scale_factor);
		} else if (id == ViewIds.layout_given_current_value) {
			this.toggleVisibility(this.getView(), ViewIds.layout_given_current_edit, ViewIds.value_given_current);
		} else if (id == ViewIds.layout_work_mode_value) {
			this.toggleVisibility(this.getView(), ViewIds.layout_work_mode_edit, ViewIds.value_work_mode);
		} else if (id == ViewIds.layout_hall_deviation_angle_value) {
			this.toggleVisibility(this.getView(), ViewIds.layout_hall_deviation_angle_edit, ViewIds.value_hall_deviation_angle);
		} else if (id == ViewIds.action_save_scale_factor) {
			this.saveIntFromInput(100, this.getView(), ViewIds.edit_scale_factor);
		} else if (id == ViewIds.action_save_given_current) {
			// The factor 0.018311106 must stay equal to the one in bindGivenCurrent, which reads
			// key 103 back for display.
			this.saveScaledFloatFromInput(103, 0.018311106f, this.getView(), ViewIds.edit_given_current);
		} else if (id == ViewIds.action_save_hall_deviation_angle) {
			this.saveIntFromInput(104, this.getView(), ViewIds.edit_hall_deviation_angle);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(LayoutIds.fragment_debug, container, false);
		view.findViewById(ViewIds.action_back).setOnClickListener(this);
		view.findViewById(ViewIds.action_store).setOnClickListener(this);
		view.findViewById(ViewIds.layout_scale_factor_value).setOnClickListener(this);
		view.findViewById(ViewIds.layout_given_current_value).setOnClickListener(this);
		view.findViewById(ViewIds.layout_work_mode_value).setOnClickListener(this);
		view.findViewById(ViewIds.layout_hall_deviation_angle_value).setOnClickListener(this);
		view.findViewById(ViewIds.action_save_scale_factor).setOnClickListener(this);
		view.findViewById(ViewIds.action_save_given_current).setOnClickListener(this);
		((RadioGroup) view.findViewById(ViewIds.radio_group_work_mode)).setOnCheckedChangeListener(this);
		((Switch) view.findViewById(ViewIds.switch_hall_test)).setOnCheckedChangeListener(this);
		view.findViewById(ViewIds.action_save_hall_deviation_angle).setOnClickListener(this);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Leave the screen when there is no store or it has dropped, but still refresh the UI
		// below from a dropped store, since the pop is only scheduled.
		if (this.store == null || !this.store.isConnected()) {
			this.getFragmentManager().popBackStack();
		}

		if (this.store != null) {
			this.updateUi(this.getView());
		}
	}

	@Override
	public void onUpdate(Device source, int event, Object data) {
		// Compared by identity, so only events from the exact store instance reach the switch
		// below.
		if (this.store != source) {
			return;
		}

		switch (event) {
			case 1800000: {
				// Any payload other than 2800004, the value HelpFragment compares with
				// Device.getType(), closes the screen, and data must be an Integer for this event.
				if ((Integer) data != 2800004) {
					this.getFragmentManager().popBackStack();
				}
				break;
			}
			case 1800001: {
				// The fields are redrawn from the device values before the error toast is shown.
				this.updateUi(this.getView());
				BytesUtil.showToastRes(getContext(), StringIds.operation_error);
				break;
			}
			case 1800007: {
				this.updateUi(this.getView());
				break;
			}
			case 1800010: {
				BytesUtil.showToastRes(getContext(), StringIds.operation_done);
				break;
			}
		}

	}

	/**
	 * Rebinds every field from the device values, and is called from onStart and on events 1800001
	 * and 1800007.
	 */
	private void updateUi(View view) {
		this.bindScaleFactor(view);
		this.bindGivenCurrent(view);
		this.bindWorkMode(view);
		this.bindHallTest(view);
		this.bindHallDeviationAngle(view);
		this.bindTestState(view);
	}

	private void bindHallDeviationAngle(View view) {
		this.showInt(104, view, ViewIds.value_hall_deviation_angle, ViewIds.edit_hall_deviation_angle);
	}

	private void bindWorkMode(View view) {
		// Pairs with onCheckedChanged(RadioGroup, int), which writes key 102 from the same
		// radio_group_work_mode.
		this.showRadioSelection(102, new int[]{ViewIds.radio_normal_run, ViewIds.radio_test_mode},
				view, ViewIds.value_work_mode, ViewIds.radio_group_work_mode);
	}

	private void bindHallTest(View view) {
		this.showSwitchState(101, view, ViewIds.switch_hall_test);
	}

	private void bindTestState(View view) {
		// Key 105 has no save branch in onClick, so the test state is shown as one of these four
		// strings and never edited here.
		this.showRadioText(105, new int[]{StringIds.test_state_not_started, StringIds.test_state_on_going,
						StringIds.test_state_ok, StringIds.test_state_failure}, view,
				ViewIds.value_test_state);
	}

	private void bindGivenCurrent(View view) {
		// Shares its factor with the given-current save in onClick, and both must change together.
		this.showScaledFloat(103, 0.018311106f, view, ViewIds.value_given_current, ViewIds.edit_given_current);
	}

	private void bindScaleFactor(View view) {
		this.showInt(100, view, ViewIds.value_scale_factor, ViewIds.edit_scale_factor);
	}
}
