/*
 * Base class for settings screens that read and write the configuration of one selected device
 * through integer config keys. onCreate puts the selected device in store. The show helpers read
 * store.getConfigValue and put the value into labels, edit fields, radio groups or switches. The
 * validate helpers check EditText input, and the save helpers parse it and send a one-key
 * ConfigBundle through store.applyConfig. The listener callbacks are empty here, and subclasses
 * override them to save user changes. When a show helper sets checked state, it removes this
 * fragment as listener first, so a refresh is not taken as a user edit.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import app.bluetooth.device.BaseDevice;
import app.bluetooth.device.Device;
import app.bluetooth.device.DeviceGroup;
import app.dialog.DeviceManagedFragment;
import app.util.AppLog;
import app.util.BytesUtil;
import app.resource.ids.DrawableIds;
import app.resource.ids.StringIds;
import app.device.ble.ConfigBundle;

public abstract class BaseSettingFragment extends DeviceManagedFragment
        implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Set in onCreate and used by every show and save helper, so none of them may run before
     * onCreate.
     */
    protected BaseDevice store;

    /**
     * Puts the same text in a read-only label and its matching EditText, so editing starts from
     * the stored value.
     */
    private void setBothTexts(String s, View rootView, int staticTextViewId, int editableTextViewId) {
        TextView staticTextView = rootView.findViewById(staticTextViewId);
        EditText editableTextView = rootView.findViewById(editableTextViewId);

        staticTextView.setText(s);
        editableTextView.setText(s);
    }

    /**
     * Switches the target between VISIBLE and GONE; INVISIBLE also counts as hidden and becomes
     * VISIBLE. An up arrow goes at the end of the controller text only when the target ends up
     * visible, and 0 removes it.
     */
    protected void toggleVisibility(View rootView, int visibleID, int controllerTextViewId) {
        if (rootView == null) return;
        View view = rootView.findViewById(visibleID);
        TextView controller = rootView.findViewById(controllerTextViewId);

        int visible = view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;

        controller.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, visible == View.VISIBLE ? DrawableIds.arrow_up_1_ic : 0, 0);
        view.setVisibility(visible);
    }

    protected void showScaledFloat(int configKey, float scale, View rootView, int staticTextViewId, int editableTextViewId) {
        if (rootView == null) return;
        // The stored value must be an Integer. The shown value is the stored value times scale:
        // 125 with scale 0.1 shows 12.5 through the float_value format.
        Integer v = (Integer) store.getConfigValue(configKey);
        String s = getString(StringIds.float_value, (v * scale));

        setBothTexts(s, rootView, staticTextViewId, editableTextViewId);
    }

    // validate float value from user input
    protected boolean validateFloatInput(View rootView, int editableTextViewId, float from, float to) {
        if (rootView == null) return false;

        try {
            String s = ((EditText) rootView.findViewById(editableTextViewId)).getText().toString().trim();
            float value = Float.parseFloat(s);
            boolean valid = value >= from && value <= to;

            if (!valid) {
                BytesUtil.showToastText(getContext(), this.getString(StringIds.need_input_valid_float_value, from, to));
            }

            return valid;
        } catch (Exception e) {
            AppLog.warnThrowable(getLogTag(), "", e);
        }

        return false;
    }

    /**
     * Inverse of showScaledFloat: 12.5 with scale 0.1 stores 125; the quotient is rounded to the
     * nearest, so 12.54 stores 125 too and a shown value saved again keeps its stored value.
     */
    protected void saveScaledFloatFromInput(int configKey, float scale, View rootView, int editableTextViewId) {
        if (rootView == null) return;
        try {
            String s = ((EditText) rootView.findViewById(editableTextViewId)).getText().toString().trim();
            float value = Float.parseFloat(s);
            int v = Math.round(value / scale);

            // Each save sends a bundle that holds just this one key.
            ConfigBundle b = new ConfigBundle();
            b.put(configKey, v);

            store.applyConfig(b);
        } catch (Exception e) {
            AppLog.warnThrowable(getLogTag(), "", e);
        }
    }

    // validate int value from user input
    protected boolean validateIntInput(View rootView, int editableTextViewId, int from, int to) {
        if (rootView == null) return false;

        try {
            String s = ((EditText) rootView.findViewById(editableTextViewId)).getText().toString().trim();
            int value = Integer.parseInt(s);
            boolean valid = value >= from && value <= to;

            if (!valid) {
                BytesUtil.showToastText(getContext(), this.getString(StringIds.need_input_valid_int_value, from, to));
            }

            return valid;
        } catch (Exception e) {
            AppLog.warnThrowable(getLogTag(), "", e);
        }
        return false;
    }

    /**
     * Does no range check of its own and relies on validateIntInput being called first.
     */
    protected void saveIntFromInput(int configKey, View rootView, int editableTextViewId) {
        if (rootView == null) return;

        try {
            String s = ((EditText) rootView.findViewById(editableTextViewId)).getText().toString().trim();
            int v = Integer.parseInt(s);

            ConfigBundle b = new ConfigBundle();
            b.put(configKey, v);

            store.applyConfig(b);
        } catch (Exception e) {
            AppLog.warnThrowable(getLogTag(), "", e);
        }
    }

    protected void showInt(int configKey, View rootView, int staticTextViewId, int editableTextViewId) {
        if (rootView == null) return;

        int v = (Integer) store.getConfigValue(configKey);
        String s = String.valueOf(v);
        setBothTexts(s, rootView, staticTextViewId, editableTextViewId);
    }

    /**
     * A boolean is stored as 1 or 0. showSwitchState reads any value above 0 as checked.
     */
    protected void saveBoolean(int configKey, boolean checked) {
        ConfigBundle b = new ConfigBundle();
        b.put(configKey, checked ? 1 : 0);

        store.applyConfig(b);
    }

    /**
     * The stored value is an index into radioItemIds. A value of 2 checks radioItemIds[2] and
     * copies that button's label into the static text. A value outside the array is logged and the
     * views stay as they are.
     */
    protected void showRadioSelection(int configKey, int[] radioItemIds, View rootView, int staticTextViewId, int radioGroupViewId) {
        if (rootView == null) return;

        final int selectedValue = (Integer) store.getConfigValue(configKey);

        if (selectedValue >= 0 && selectedValue < radioItemIds.length) {
            CharSequence selectedText = ((RadioButton) rootView.findViewById(radioItemIds[selectedValue])).getText();
            TextView textView = rootView.findViewById(staticTextViewId);
            RadioGroup radioGroup = rootView.findViewById(radioGroupViewId);

            textView.setText(selectedText);

            // Without the listener, check() cannot reach onCheckedChanged and save the same value
            // back. Afterwards the listener is set to this fragment, which replaces any other
            // listener.
            radioGroup.setOnCheckedChangeListener(null);
            radioGroup.check(radioItemIds[selectedValue]);
            radioGroup.setOnCheckedChangeListener(this);
        } else {
            AppLog.warn(getLogTag(), "invalid value(" + selectedValue + ") for radio group, whose config key is " + configKey);
        }
    }

    /**
     * Same index rule as showRadioSelection, but the index picks a string resource, and only the
     * label is set.
     */
    protected void showRadioText(int configKey, int[] radioTextResourceIds, View rootView, int staticTextViewId) {
        if (rootView == null) return;

        final int selectedValue = (Integer) store.getConfigValue(configKey);
        if (selectedValue >= 0 && selectedValue < radioTextResourceIds.length) {
            String s = getString(radioTextResourceIds[selectedValue]);
            TextView textView = rootView.findViewById(staticTextViewId);

            textView.setText(s);
        } else {
            AppLog.warn(getLogTag(), "invalid value(" + selectedValue + ") for radio group, whose config key is " + configKey);
        }
    }

    /**
     * Saves the checked button's position among the group's children, not its id. This matches
     * showRadioSelection only if radioItemIds lists the buttons in child order. An id not found in
     * the group gives -1, and -1 is saved.
     */
    protected void saveRadioIndex(int configKey, RadioGroup radioGroup, int selectedRadioItemId) {
        View selectedRadioItem = radioGroup.findViewById(selectedRadioItemId);
        int index = radioGroup.indexOfChild(selectedRadioItem);
        ConfigBundle b = new ConfigBundle();
        b.put(configKey, index);

        store.applyConfig(b);
    }

    /**
     * Detaches the listener around setChecked for the same reason as the radio group, so the
     * refresh is not saved back.
     */
    protected void showSwitchState(int configKey, View rootView, int switchViewId) {
        if (rootView == null) return;

        Switch s = rootView.findViewById(switchViewId);
        int value = (Integer) store.getConfigValue(configKey);
        s.setOnCheckedChangeListener(null);
        s.setChecked(value > 0);
        s.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs before onCreateView, so store is ready before any helper is called from
        // view setup.
        super.onCreate(savedInstanceState);

        // The fragment's device manager must be a SelectingDeviceManager whose selected device is
        // a BaseDevice, or this cast throws.
        store = (BaseDevice) ((SelectingDeviceManager) mDeviceManager).getSelectedDevice();
    }


    /**
     * The device-manager callbacks do nothing here; subclasses override the ones they need.
     */
    @Override
    public void onAdd(Device device) {

    }

    @Override
    public void onAdd(DeviceGroup record) {
    }

    @Override
    public void onDelete(Device device) {

    }

    /**
     * The show helpers register this fragment as listener. Subclasses override these bodies to
     * save changes, for example with saveBoolean or saveRadioIndex.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
}
