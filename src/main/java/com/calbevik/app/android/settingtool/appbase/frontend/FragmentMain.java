/*
 * Shows the selected device's state on a button and a list of live readings, and routes the
 * toolbar buttons to dialogs, to the debug, setting and help fragments, or to a language switch.
 * Device events reach onUpdate, which refreshes the button and the list when the selection has
 * changed or when the selected device itself reports; onStart does the same refresh. The adapter
 * reads the device's sensor entries each time a row is drawn, so notifyDataSetChanged is all a
 * list refresh needs. The home-screen weight is parked in ActivityMain while this fragment's view
 * is gone.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.calbevik.app.android.settingtool.appbase.frontend.widget.HomeScreen;

import app.bluetooth.device.Device;
import app.bluetooth.device.DeviceGroup;
import app.bluetooth.device.SignalFilter;
import app.bluetooth.device.SensorDevice;
import app.dialog.DeviceManagedFragment;
import app.protocol.model.DeviceType;
import app.resource.ids.ColorIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.util.BytesUtil;

import androidx.core.content.ContextCompat;

public class FragmentMain extends DeviceManagedFragment implements View.OnClickListener {
    public static final String TAG = "FragmentMain";
    private static final boolean TRIAL = false;

    private ParameterListAdapter mParameterListAdapter;
    /**
     * Device seen at the last refresh; onUpdate compares it with the manager's current selection
     * to notice when the selection changes.
     */
    private Device mSelectedDevice;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(LayoutIds.fragment_main, container, false);

        // Restore weights of home screen
        float weight = ((ActivityMain) getActivity()).getHomeWeight();
        // A negative value means nothing was saved yet (ActivityMain starts at -1), so the
        // layout's own weight stays.
        if (weight >= 0) {
            HomeScreen homeScreen = rootView.findViewById(ViewIds.home_screen);
            homeScreen.setWeight(((ActivityMain) getActivity()).getHomeWeight());
        }

        // Init parameter list
        ListView listviewParameter = rootView.findViewById(ViewIds.list);
        // The adapter caches no values; each getView call reads the device again.
        mParameterListAdapter = new ParameterListAdapter();
        listviewParameter.setAdapter(mParameterListAdapter);

        // Action buttons
        (rootView.findViewById(ViewIds.action_device_list)).setOnClickListener(this);
        (rootView.findViewById(ViewIds.action_debug)).setOnClickListener(this);
        (rootView.findViewById(ViewIds.action_setting)).setOnClickListener(this);
        (rootView.findViewById(ViewIds.action_help)).setOnClickListener(this);
        (rootView.findViewById(ViewIds.action_change_language)).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Save weights of home screen
        if (getView() != null) {
            // The weight is stored in the activity because this view is destroyed when the debug,
            // setting or help fragment replaces it, and onCreateView reads the weight back when
            // the fragment returns.
            HomeScreen homeScreen = getView().findViewById(ViewIds.home_screen);
            ((ActivityMain) getActivity()).setHomeWeight(homeScreen.getWeight());
        }

        super.onDestroyView();
    }

    private boolean isDeviceConnected() {
        // The cast assumes mDeviceManager is the SelectingDeviceManager that ActivityMain creates.
        // No selection counts as not connected.
        Device device = ((SelectingDeviceManager) mDeviceManager).getSelectedDevice();
        return ((device == null) ? false : device.isConnected());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no connection, the device button opens the device list; with one, it opens the
        // device menu. Debug and settings need a connection and otherwise only show a toast. Help
        // and language work without one.
        if (id == ViewIds.action_device_list) {
            if (!isDeviceConnected()) {
                showDeviceListDialog();
            } else {
                showDeviceMenuDialog();
            }
        } else if (id == ViewIds.action_debug) {
            if (isDeviceConnected()) {
                showDeviceDebugFragment();
            } else {
                BytesUtil.showToastRes(getContext(), StringIds.connect_device_first);
            }
        } else if (id == ViewIds.action_setting) {
            if (isDeviceConnected()) {
                showDeviceSettingFragment();
            } else {
                BytesUtil.showToastRes(getContext(), StringIds.connect_device_first);
            }
        } else if (id == ViewIds.action_help) {
            showHelpFragment();
        } else if (id == ViewIds.action_change_language) {
            changeLanguage();
        }
    }

    /**
     * Fixed seven-row adapter that pairs each parameter label with a value read live from the
     * selected device.
     */
    private class ParameterListAdapter extends BaseAdapter {
        /**
         * Sets the row order. Each entry is both the label's string resource and the key that
         * getParameterValue dispatches on, so a new row needs a matching branch there or
         * getParameterValue throws.
         */
        private int[] parameterIds = new int[]{
                StringIds.parameter_voltage,
                StringIds.parameter_speed,
                StringIds.parameter_hall_value,
                StringIds.parameter_handlebar_voltage,
                StringIds.parameter_controller_temperature,
                StringIds.parameter_motor_temperature,
                StringIds.parameter_fault_type
        };

        private final LayoutInflater inflater;

        ParameterListAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        private int readSensor(Device device, int i) {
            // Looks up sensor channel i in the device's services; the cast assumes that entry is a
            // SensorDevice.
            return ((SensorDevice) device.getServices().get(
                    SignalFilter.keyOf(DeviceType.SENSOR, i))).getValue();
        }

        private String getVoltageText(Device device) {
            // Sensor channel 1 holds the voltage reading.
            int value = readSensor(device, 1);
            // Scales so that Short.MAX_VALUE (32767) maps to 600; for example a reading of 16384
            // gives 16384 * 600 / 32767, about 300.0, formatted by float_value.
            return getString(StringIds.float_value, (value * 600.0f / Short.MAX_VALUE));
        }

        /**
         * Speed, hall value and the two temperatures (channels 4, 5, 2 and 3) are shown as raw
         * integers with no scaling.
         */
        private String getSpeedText(Device device) {
            int value = readSensor(device, 4);
            return String.valueOf(value);
        }

        private String getHallValueText(Device device) {
            int value = readSensor(device, 5);
            return String.valueOf(value);
        }

        private String getHandlebarVoltageText(Device device) {
            int value = readSensor(device, 6);
            // Same scaling with a full scale of 5: 32767 gives 5.0, and 6553 gives about 1.0.
            return getString(StringIds.float_value, (value * 5f / Short.MAX_VALUE));
        }

        private String getControllerTemperatureText(Device device) {
            int value = readSensor(device, 2);
            return String.valueOf(value);
        }

        private String getMotorTemperatureText(Device device) {
            int value = readSensor(device, 3);
            return String.valueOf(value);
        }

        /**
         * Joins the texts from both fault channels (7 and 8) with single spaces and falls back to
         * fault_no_error when neither has a recognized bit. For example, fault bit 1 plus reset
         * bit 3 gives the lack-voltage text, a space, then the block text.
         */
        private String getFaultSummary(Device device) {
            int faultCode = readSensor(device, 7);
            int resetCode = readSensor(device, 8);
            String fault = "";

            String summaryFault = describeFaultFlags(faultCode);
            if (summaryFault.length() > 0) {
                fault += summaryFault;
            }

            String summaryReset = describeResetFaults(resetCode);
            if (summaryReset.length() > 0) {
                fault += ((fault.length() > 0) ? " " : "") + summaryReset;
            }

            if (fault.length() == 0){
                fault = getString(StringIds.fault_no_error);
            }
            return fault;
        }

        private String describeFaultFlags(int msg) {
            int index = 0;
            String description = "";

            // Each bare index++ skips a bit, so the bits tested are 1, 2, 4, 5, 7, 8, 10 and 12.
            // Bits 0, 3, 6, 9, 11 and any bit above 12 add no text. For example, msg 0x0006 (bits
            // 1 and 2) gives the lack-voltage text then the over-voltage text.
            index++;
            if ((msg & (0x01 << index++)) > 0) {
                description += "" + getString(StringIds.fault_lack_voltage);
            }
            if ((msg & (0x01 << index++)) > 0) {
                description += (description.length() > 0 ? " " : "") + getString(StringIds.fault_over_voltage);
            }
            index++;
            if ((msg & (0x01 << index++)) > 0) {
                description += (description.length() > 0 ? " " : "") + getString(StringIds.fault_motor_overheat);
            }
            if ((msg & (0x01 << index++)) > 0) {
                description += (description.length() > 0 ? " " : "") + getString(StringIds.fault_controller_overheat);
            }
            index++;
            if ((msg & (0x01 << index++)) > 0) {
                description += (description.length() > 0 ? " " : "") + getString(StringIds.fault_controller_over_current);
            }
            if ((msg & (0x01 << index++)) > 0) {
                description += (description.length() > 0 ? " " : "") + getString(StringIds.fault_overload);
            }
            index++;
            if ((msg & (0x01 << index++)) > 0) {
                description += (description.length() > 0 ? " " : "") + getString(StringIds.fault_store_error);
            }
            index++;
            if ((msg & (0x01 << index++)) > 0) {
                description += (description.length() > 0 ? " " : "") + getString(StringIds.fault_hall_error);
            }
            return description;
        }

        private String describeResetFaults(int msg) {
            // Only bits 3 (block) and 4 (reset error) of the reset channel are read; for example
            // 0x18 sets both and gives both texts.
            int index = 3;
            String description = "";

            if ((msg & (0x01 << index++)) > 0) {
                description += "" + getString(StringIds.fault_block);
            }
            if ((msg & (0x01 << index++)) > 0) {
                description += (description.length() > 0 ? " " : "") + getString(StringIds.fault_reset_error);
            }
            return description;
        }

        private String getParameterValue(int index) {
            Device device = ((SelectingDeviceManager) mDeviceManager).getSelectedDevice();
            // Values are shown only for a selected device of type 2800004. With no device or any
            // other type, every row shows empty text.
            if (device != null && device.getType() == 2800004) {
                if (parameterIds[index] == StringIds.parameter_voltage) {
                    return getVoltageText(device);
                } else if (parameterIds[index] == StringIds.parameter_speed) {
                    return getSpeedText(device);
                } else if (parameterIds[index] == StringIds.parameter_hall_value) {
                    return getHallValueText(device);
                } else if (parameterIds[index] == StringIds.parameter_handlebar_voltage) {
                    return getHandlebarVoltageText(device);
                } else if (parameterIds[index] == StringIds.parameter_controller_temperature) {
                    return getControllerTemperatureText(device);
                } else if (parameterIds[index] == StringIds.parameter_motor_temperature) {
                    return getMotorTemperatureText(device);
                } else if (parameterIds[index] == StringIds.parameter_fault_type) {
                    return getFaultSummary(device);
                } else {
                    // Reached only when parameterIds holds an id that has no branch above.
                    throw new RuntimeException();
                }
            } else {
                return "";
            }
        }

        @Override
        public int getCount() {
            return parameterIds.length;
        }

        @Override
        public Object getItem(int position) {
            // The item is the row's string resource id, boxed as an Integer.
            return parameterIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when the ListView has no recycled view to reuse. The
                // name, value and color are all rewritten each time, so a reused row never keeps
                // stale content.
                convertView = inflater.inflate(LayoutIds.list_item_parameter, parent, false);
            }

            TextView textviewName = convertView.findViewById(ViewIds.name);
            textviewName.setText(parameterIds[position]);

            TextView textviewValue = convertView.findViewById(ViewIds.value);
            String valueText = getParameterValue(position);
            int color = ColorIds.colorPrimary;

            // Only the fault row turns red, and only when it holds a real fault text. Empty text
            // (no supported device) and the no-error text keep colorPrimary.
            if (parameterIds[position] == StringIds.parameter_fault_type) {
                if ((valueText.length() != 0) && (!getString(StringIds.fault_no_error).equals(valueText))) {
                    color = ColorIds.red;
                }
            }
            textviewValue.setTextColor(ContextCompat.getColor(getContext(), color));
            textviewValue.setText(valueText);

            return convertView;
        }
    }

    private void updateDeviceParameterList() {
        mParameterListAdapter.notifyDataSetChanged();
    }

    private void updateDeviceListButton(View view) {
        // These defaults stay for no device, for another device type, and for a state code not
        // listed below (2, 5 to 19, negatives, or above 27). In the last case a connected device
        // still shows the not-connected text.
        int textId = StringIds.not_connected;
        int textColorId = ColorIds.device_state_not_connected_text;
        int backgroundColorId = ColorIds.device_state_not_connected_bg;
        Device device = ((SelectingDeviceManager) mDeviceManager).getSelectedDevice();
        if ((device != null) && (device.getType() == 2800004)) {
            // Sensor channel 0 carries the device state code.
            SensorDevice sensor = (SensorDevice) device.getServices().get(SignalFilter
                    .keyOf(DeviceType.SENSOR, 0));
            int deviceState = sensor.getValue();
            // Codes 23 and 24 are the only states styled with the ok colors; every other listed
            // code uses the error colors.
            switch (deviceState) {
                case 0: {
                    textId = StringIds.state_restart;
                    textColorId = ColorIds.device_state_error_text;
                    backgroundColorId = ColorIds.device_state_error_bg;
                    break;
                }
                case 1: {
                    textId = StringIds.state_system_error;
                    textColorId = ColorIds.device_state_error_text;
                    backgroundColorId = ColorIds.device_state_error_bg;
                    break;
                }
                case 3: {
                    textId = StringIds.state_throttle_error;
                    textColorId = ColorIds.device_state_error_text;
                    backgroundColorId = ColorIds.device_state_error_bg;
                    break;
                }
                case 4: {
                    textId = StringIds.state_hall_test;
                    textColorId = ColorIds.device_state_error_text;
                    backgroundColorId = ColorIds.device_state_error_bg;
                    break;
                }
                case 20: {
                    textId = StringIds.state_e_brake;
                    textColorId = ColorIds.device_state_error_text;
                    backgroundColorId = ColorIds.device_state_error_bg;
                    break;
                }
                case 21: {
                    textId = StringIds.state_brake;
                    textColorId = ColorIds.device_state_error_text;
                    backgroundColorId = ColorIds.device_state_error_bg;
                    break;
                }
                case 22: {
                    textId = StringIds.state_regeneration;
                    textColorId = ColorIds.device_state_error_text;
                    backgroundColorId = ColorIds.device_state_error_bg;
                    break;
                }
                case 23: {
                    textId = StringIds.state_normal_run_flux_enabled;
                    textColorId = ColorIds.device_state_ok_text;
                    backgroundColorId = ColorIds.device_state_ok_bg;
                    break;
                }
                case 24: {
                    textId = StringIds.state_normal_run_flux_disabled;
                    textColorId = ColorIds.device_state_ok_text;
                    backgroundColorId = ColorIds.device_state_ok_bg;
                    break;
                }
                case 25: {
                    textId = StringIds.state_reverse;
                    textColorId = ColorIds.device_state_error_text;
                    backgroundColorId = ColorIds.device_state_error_bg;
                    break;
                }
                case 26: {
                    textId = StringIds.state_anti_loosing_brake;
                    textColorId = ColorIds.device_state_error_text;
                    backgroundColorId = ColorIds.device_state_error_bg;
                    break;
                }
                case 27: {
                    textId = StringIds.state_anti_theft;
                    textColorId = ColorIds.device_state_error_text;
                    backgroundColorId = ColorIds.device_state_error_bg;
                    break;
                }
                default:
                    break;
            }
        }

        // The button's background must be a LayerDrawable with a GradientDrawable under the layer
        // id solid_color_rectangle, or the casts below fail. Only that layer's fill color changes.
        TextView textview = view.findViewById(ViewIds.action_device_list);
        textview.setText(textId);
        textview.setTextColor(ContextCompat.getColor(getContext(), textColorId));
        ((GradientDrawable) ((LayerDrawable) textview.getBackground()).findDrawableByLayerId
                (ViewIds.solid_color_rectangle)).setColor(ContextCompat.getColor(getContext(),
                backgroundColorId));
    }

    /**
     * Both parts read the current selection from the manager, so the button and the list agree
     * after one call.
     */
    private void updateUi(View view) {
        updateDeviceListButton(view);
        updateDeviceParameterList();
    }

    @Override
    public void onAdd(Device device) {

    }

    @Override
    public void onUpdate(Device device, int eventType, Object data) {
        Device selectedDevice = ((SelectingDeviceManager) mDeviceManager).getSelectedDevice();
        // Refreshes when the manager's selection has changed since the last refresh, or when the
        // event comes from the selected device. An event from an unselected device, with the
        // selection unchanged, does nothing.
        if ((selectedDevice != mSelectedDevice) || (device == mSelectedDevice)) {
            mSelectedDevice = selectedDevice;
            updateUi(getView());
        }
    }

    @Override
    public void onDelete(Device device) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the selection on start so that changes made while this fragment was not started
        // show up at once, without waiting for a device event.
        mSelectedDevice = ((SelectingDeviceManager) mDeviceManager).getSelectedDevice();
        updateUi(getView());
    }

    @Override
    public void onAdd(DeviceGroup cluster) {

    }

    public void onUpdate(DeviceGroup cluster, int what, Object extra) {

    }

    public void onDelete(DeviceGroup cluster) {

    }

    private void showDeviceListDialog() {
        DeviceListDialog deviceListFragmentDialog = new DeviceListDialog();
        // The dialog is shown over this fragment without replacing it, so the view and its
        // home-screen weight stay in place.
        deviceListFragmentDialog.show(getFragmentManager(), "DialogFragmentDeviceList");
    }

    /**
     * Each of these replacements is pushed to the back stack under this fragment's TAG. Back then
     * restores FragmentMain and rebuilds its view through onCreateView.
     */
    private void showDeviceDebugFragment() {
        FragmentTransaction transactionDeviceDebug = getFragmentManager().beginTransaction();
        transactionDeviceDebug.replace(ViewIds.activity_main_container, new DebugFragment(),
                "FragmentDebug");
        transactionDeviceDebug.addToBackStack(FragmentMain.TAG);
        transactionDeviceDebug.commit();
    }

    private void showDeviceSettingFragment() {
        FragmentTransaction transactionDeviceSetting = getFragmentManager().beginTransaction();
        transactionDeviceSetting.replace(ViewIds.activity_main_container, new SettingFragment(),
                "FragmentSetting");
        transactionDeviceSetting.addToBackStack(FragmentMain.TAG);
        transactionDeviceSetting.commit();
    }

    private void showHelpFragment() {
        FragmentTransaction transactionHelp = getFragmentManager().beginTransaction();
        transactionHelp.replace(ViewIds.activity_main_container, new HelpFragment(), "FragmentHelp");
        transactionHelp.addToBackStack(FragmentMain.TAG);
        transactionHelp.commit();
    }

    private void showDeviceMenuDialog() {
        DeviceMenuDialog deviceMenuDialog = new DeviceMenuDialog();
        deviceMenuDialog.show(getFragmentManager(), "DialogFragmentDeviceMenu");
    }

    private boolean expire() {
        // The (long) cast on the first factor keeps the product in long arithmetic. In int, 1000 *
        // 60 * 60 * 24 * 30 = 2,592,000,000 exceeds Integer.MAX_VALUE and would wrap negative. The
        // result is true once more than 30 days have passed since the fixed timestamp.
        if (System.currentTimeMillis() - 1596522380834L > (long) 1000 * 60 * 60 * 24 * 30) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Delegates to the activity, which toggles the stored language and recreates itself after a
     * delay, which rebuilds this fragment too.
     */
    private void changeLanguage() {
        ((ActivityMain) getActivity()).switchLanguage();
    }
}
