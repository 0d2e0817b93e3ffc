/*
 * Shows and edits handlebar throttle settings under keys 221 to 226: three voltages kept as raw
 * scaled values and three plain integers. updateUi reads all six from the inherited store into
 * value/edit pairs. It runs on start when the store is connected, and on failure or refresh events
 * from that same store. Each field edits in two steps: tapping its value row toggles the edit
 * area, and its save button range-checks the text before writing it under the key the matching
 * bind method reads. Voltage fields are checked in volts, and the same factor 0.00015259255 is
 * passed to both the read helper and the save helper.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.bluetooth.device.Device;
import app.util.BytesUtil;
import com.resources.app.android.tool.base.R;

public class HandlebarSettingFragment extends BaseSettingFragment implements View.OnClickListener {


    @Override
    protected String getLogTag() {
        return "FragmentSettingHandlebar";
    }

    // voltages are stored as raw values scaled by 5 V / 32767
    private void bindHandlebarStartVoltage(View v) {
        // 0.00015259255 is 5 / 32767, so by the scale noted above a stored 32767 reads as about 5
        // V and 16384 as about 2.5 V. The same literal appears in the other voltage binds and in
        // both save calls, and all copies must change together.
        showScaledFloat(221,
                0.00015259255F,
                v, R.id.value_handlebar_start_voltage,
                R.id.edit_handlebar_start_voltage);
    }

    private void bindHandlebarMaxVoltage(View v) {
        showScaledFloat(222,
                0.00015259255F,
                v, R.id.value_handlebar_max_voltage,
                R.id.edit_handlebar_max_voltage);
    }

    private void bindAccelerationRatio(View v) {
        // The acceleration and deceleration ratios are plain integers with no factor; onClick
        // checks them against 10 and 1000 before saving.
        showInt(223, v, R.id.value_acceleration_ratio, R.id.edit_acceleration_ratio);
    }
    private void bindDecelerationRatio(View v) {
        showInt(224, v, R.id.value_deceleration_ratio, R.id.edit_deceleration_ratio);
    }


    private void bindHandlebarMidpointVoltage(View v) {
        showScaledFloat(225,
                0.00015259255F,
                v, R.id.value_handlebar_midpoint_voltage,
                R.id.edit_handlebar_midpoint_voltage);
    }

    private void bindHandlebarMidpointCurrent(View v) {
        showInt(226, v, R.id.value_handlebar_midpoint_current, R.id.edit_handlebar_midpoint_current);
    }

    /**
     * Redraws all six fields from the store at once, so every event that calls this refreshes
     * untouched fields too.
     */
    private void updateUi(View v) {
        bindHandlebarStartVoltage(v);
        bindHandlebarMaxVoltage(v);

        bindAccelerationRatio(v);
        bindDecelerationRatio(v);

        bindHandlebarMidpointVoltage(v);
        bindHandlebarMidpointCurrent(v);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Draws only when a connected store exists; the view is already inflated by this point in
        // the lifecycle.
        if(store != null && store.isConnected()){
            updateUi(getView());
        }

    }

    @Override
    public void onUpdate(Device dev, int id, Object obj) {
        // Reference comparison: events from any device other than the held store are ignored.
        if (this.store != dev) {
            return;
        }

        switch (id) {
            case 1800001: // operation failed
                // The redraw puts the fields back to the store's values before the error toast is
                // shown.
                updateUi(getView());
                BytesUtil.showToastRes(getContext(), R.string.operation_error);
                break;
            case 1800010: // operation done
                BytesUtil.showToastRes(getContext(), R.string.operation_done);
                break;
            case 1800007: // refresh shown values
                updateUi(getView());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_setting_handlebar, container, false);

        // Each value row toggles its own edit area in onClick.
        v.findViewById(R.id.layout_handlebar_start_voltage_value).setOnClickListener(this);
        v.findViewById(R.id.layout_handlebar_max_voltage_value).setOnClickListener(this);
        v.findViewById(R.id.layout_acceleration_ratio_value).setOnClickListener(this);
        v.findViewById(R.id.layout_deceleration_ratio_value).setOnClickListener(this);
        v.findViewById(R.id.layout_handlebar_midpoint_voltage_value).setOnClickListener(this);
        v.findViewById(R.id.layout_handlebar_midpoint_current_value).setOnClickListener(this);


        // This screen has no switches or radio groups, so every save goes through the click
        // listener.
        v.findViewById(R.id.action_save_handlebar_start_voltage).setOnClickListener(this);
        v.findViewById(R.id.action_save_handlebar_max_voltage).setOnClickListener(this);
        v.findViewById(R.id.action_save_acceleration_ratio).setOnClickListener(this);
        v.findViewById(R.id.action_save_deceleration_ratio).setOnClickListener(this);
        v.findViewById(R.id.action_save_handlebar_midpoint_voltage).setOnClickListener(this);
        v.findViewById(R.id.action_save_handlebar_midpoint_current).setOnClickListener(this);


        return v;
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        // Row-tap table: zero means the tap did not come from a value row, which cannot clash with
        // a generated resource id.
        int editLayoutId;
        int valueId;
        if (viewId == R.id.layout_handlebar_start_voltage_value) {
            editLayoutId = R.id.layout_handlebar_start_voltage_edit;
            valueId = R.id.value_handlebar_start_voltage;
        } else if (viewId == R.id.layout_handlebar_max_voltage_value) {
            editLayoutId = R.id.layout_handlebar_max_voltage_edit;
            valueId = R.id.value_handlebar_max_voltage;
        } else if (viewId == R.id.layout_acceleration_ratio_value) {
            editLayoutId = R.id.layout_acceleration_ratio_edit;
            valueId = R.id.value_acceleration_ratio;
        } else if (viewId == R.id.layout_deceleration_ratio_value) {
            editLayoutId = R.id.layout_deceleration_ratio_edit;
            valueId = R.id.value_deceleration_ratio;
        } else if (viewId == R.id.layout_handlebar_midpoint_voltage_value) {
            editLayoutId = R.id.layout_handlebar_midpoint_voltage_edit;
            valueId = R.id.value_handlebar_midpoint_voltage;
        } else if (viewId == R.id.layout_handlebar_midpoint_current_value) {
            editLayoutId = R.id.layout_handlebar_midpoint_current_edit;
            valueId = R.id.value_handlebar_midpoint_current;

        } else {
            editLayoutId = 0;
            valueId = 0;
        }

        // A row tap only toggles the editor and never saves.
        if (editLayoutId != 0) {
            toggleVisibility(getView(), editLayoutId, valueId);
            return;
        }


        int key;
        final View fragmentView = getView();
        int editId;
        // Only the start- and max-voltage branches fall through to the shared float check at the
        // end. Every other branch validates and returns inside itself, leaving vmin and vmax
        // unassigned, which the compiler allows because of those returns.
        float vmin;
        float vmax;
        // Start voltage gets bounds of 0 to 5 volts and falls through to the shared scaled save.
        if (viewId == R.id.action_save_handlebar_start_voltage) {
            key = 221;
            editId = R.id.edit_handlebar_start_voltage;
            vmin = 0f;
            vmax = 5f;

        } else if (viewId == R.id.action_save_handlebar_max_voltage) {
            key = 222;
            editId = R.id.edit_handlebar_max_voltage;
            vmin = 0f;
            vmax = 5f;
        } else if (viewId == R.id.action_save_acceleration_ratio) {
            key = 223;
            editId = R.id.edit_acceleration_ratio;
            // Ratios are checked as plain integers against 10 and 1000 and saved unscaled; an
            // entry of 5 falls below that range, so nothing is written.
            if (validateIntInput(fragmentView, editId, 10, 1000)) {
                saveIntFromInput(key, fragmentView, editId);
            }
            return;

        } else if (viewId == R.id.action_save_deceleration_ratio) {
            key = 224;
            editId = R.id.edit_deceleration_ratio;
            if (validateIntInput(fragmentView, editId, 10, 1000)) {
                saveIntFromInput(key, fragmentView, editId);
            }
            return;

        } else if (viewId == R.id.action_save_handlebar_midpoint_voltage) {
            key = 225;
            editId = R.id.edit_handlebar_midpoint_voltage;
            // The midpoint voltage is checked as volts in [0, 5], like the start and max voltages.
            if (validateFloatInput(fragmentView, editId, 0f, 5f)) {
                saveScaledFloatFromInput(key, 0.00015259255F, fragmentView, editId);
            }
            return;
        } else if (viewId == R.id.action_save_handlebar_midpoint_current) {
            key = 226;
            editId = R.id.edit_handlebar_midpoint_current;
            // Midpoint current is an unscaled integer checked against 0 and 300.
            if (validateIntInput(fragmentView, editId, 0, 300)) {
                saveIntFromInput(key, fragmentView, editId);
            }
            return;
        } else {
            return;
        }

        // For example, entering 2.5 for the start voltage passes the 0 to 5 check, and by the 5 /
        // 32767 scale it corresponds to a raw value near 16384 under key 221.
        if (validateFloatInput(fragmentView, editId, vmin, vmax)) {
            saveScaledFloatFromInput(key, 0.00015259255F, fragmentView, editId);
        }

    }
}
