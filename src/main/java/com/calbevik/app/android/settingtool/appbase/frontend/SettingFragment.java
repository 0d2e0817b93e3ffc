/*
 * Settings screen for the device selected when the fragment is created. A tab strip and ViewPager
 * show five category pages, and the store and reset buttons switch on the device's switch services
 * 0 and 1. onStart leaves the screen if the device is missing or disconnected, and otherwise
 * records config key 106, the reset state. Later events from that device show result toasts, and
 * changes of key 106 become progress or result messages through updateResetState.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalroto.app.android.base.frontend.widget.SlidingTabLayout;

import app.bluetooth.device.Device;
import app.bluetooth.device.BaseDevice;
import app.bluetooth.device.DeviceGroup;
import app.bluetooth.device.SignalFilter;
import app.bluetooth.device.SwitchDevice;
import app.dialog.DeviceManagedFragment;
import app.protocol.model.DeviceType;
import app.resource.ids.ColorIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.util.AppLog;
import app.util.BytesUtil;

import java.util.Map;

public class SettingFragment extends DeviceManagedFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Set in onCreateView, and onPageSelected relies on it being non-null.
	 */
	private ViewPager viewPager;
	private BaseDevice device;
	/**
	 * Last seen value of key 106, seeded in onStart so that only later changes produce a toast.
	 */
	private int resetState;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		AppLog.debug("FragmentSetting", "onPageSelected(" + position + ")");
		// Forwards the tab strip's selection to the pager with smooth scrolling.
		this.viewPager.setCurrentItem(position, true);
	}

	@Override
	protected String getLogTag() {
		return "FragmentSetting";
	}

	@Override
	public void onAdd(Device device) {

	}

	@Override
	public void onAdd(DeviceGroup group) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.action_back) {
			this.getFragmentManager().popBackStack();
		} else if (id == ViewIds.action_store) {
			// Index 0 drives the store action and index 1, below, the reset action, whose progress
			// then comes back through key 106.
			SwitchDevice sd = (SwitchDevice) device.getServices().get(SignalFilter.keyOf(DeviceType.SWITCH, 0));
			sd.setSwitch(true);
		} else if (id == ViewIds.action_reset) {
			SwitchDevice sd = (SwitchDevice) device.getServices().get(SignalFilter.keyOf(DeviceType.SWITCH, 1));
			sd.setSwitch(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The device is fixed at creation, so a selection made later is not picked up by this
		// instance.
		this.device = (BaseDevice) ((SelectingDeviceManager) this.mDeviceManager).getSelectedDevice();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(LayoutIds.fragment_setting, container, false);
		view.findViewById(ViewIds.action_back).setOnClickListener(this);
		view.findViewById(ViewIds.action_store).setOnClickListener(this);
		view.findViewById(ViewIds.action_reset).setOnClickListener(this);

		this.viewPager = view.findViewById(ViewIds.pager);
		// The child fragment manager is used because the pages are nested inside this fragment.
		SettingPagerAdapter adapter = new SettingPagerAdapter(this.getChildFragmentManager());
		this.viewPager.setAdapter(adapter);

		SlidingTabLayout slidingTabLayout = view.findViewById(ViewIds.sliding_tabs);
		slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(ColorIds.colorPrimary));
		slidingTabLayout.setViewPager(viewPager);
		// Page changes reach this fragment through the tab layout, not through the pager directly.
		slidingTabLayout.setOnPageChangeListener(this);

		return view;
	}

	@Override
	public void onDelete(Device device) {

	}

	@Override
	public void onStart() {
		super.onStart();

		if (this.device == null || !this.device.isConnected()) {
			this.getFragmentManager().popBackStack();
		} else {
			// Seeding the cache here keeps a reset state already present on entry from being
			// announced again on the first update.
			this.resetState = (int) device.getConfigValue(106);
		}
	}

	@Override
	public void onUpdate(Device source, int event, Object data) {
		if (this.device != source) {
			return;
		}

		switch (event) {
			case 1800000: {
				// Same rule as DebugFragment: any payload other than 2800004 closes the screen.
				if ((Integer) data != 2800004) {
					this.getFragmentManager().popBackStack();
				}
				break;
			}
			case 1800001: {
				BytesUtil.showToastRes(getContext(), StringIds.operation_error);
				break;
			}
			case 1800007: {
				// Only the reset state is checked on 1800007, and the pages are not refreshed from
				// here.
				updateResetState();
				break;
			}
			case 1800010: {
				BytesUtil.showToastRes(getContext(), StringIds.operation_done);
				break;
			}
		}
	}

	private void updateResetState() {
		// With resetState 0 and key 106 now 3, the cache becomes 3 and reset_ok is shown, while a
		// second 1800007 with 3 still stored shows nothing.
		int newState = (int) device.getConfigValue(106);

		if (this.resetState != newState) {
			this.resetState = newState;

			// -1 marks values outside 1 to 4, which update the cache without a toast.
			int message = -1;
			switch (newState) {
				case 1: {
					message = StringIds.reset_on_going_1;
					break;
				}
				case 2: {
					message = StringIds.reset_on_going_2;
					break;
				}
				case 3: {
					message = StringIds.reset_ok;
					break;
				}
				case 4: {
					message = StringIds.reset_error;
					break;
				}
			}

			if (message >= 0) {
				BytesUtil.showToastRes(getContext(), message);
			}
		}
	}

	private class SettingPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The order here must match the positions in getItem(); the length sets the tab count.
		 */
		private final int[] titleResIds = new int[]{StringIds.setting_category_io, StringIds.setting_category_temperature,
				StringIds.setting_category_function, StringIds.setting_category_handlebar,
				StringIds.setting_category_motor};

		SettingPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Five titles give five pages, at positions 0 to 4.
			return this.titleResIds.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(this.titleResIds[position]);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when no fragment exists yet for the
			// position, so each call builds a new page.
			Fragment fragment;

			switch (position) {
				case 0: {
					fragment = this.createIoFragment();
					break;
				}
				case 1: {
					fragment = this.createTemperatureFragment();
					break;
				}
				case 2: {
					fragment = this.createFunctionFragment();
					break;
				}
				case 3: {
					fragment = this.createHandlebarFragment();
					break;
				}
				case 4: {
					fragment = this.createMotorFragment();
					break;
				}
				default: {
					// Positions past the last title throw, and getCount keeps the pager from
					// asking for them.
					throw new RuntimeException();
				}
			}

			return fragment;
		}

		private Fragment createIoFragment() {
			return new IoSettingFragment();
		}

		private Fragment createTemperatureFragment() {
			return new TemperatureSettingFragment();
		}

		private Fragment createFunctionFragment() {
			return new FunctionSettingFragment();
		}

		private Fragment createHandlebarFragment() {
			return new HandlebarSettingFragment();
		}

		private Fragment createMotorFragment() {
			return new MotorSettingFragment();
		}
	}
}
