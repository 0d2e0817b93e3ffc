/*
 * Shows and edits a block of drive-function settings on a connected device, each addressed by a
 * numeric key from 211 to 220. The bind methods read each key from the inherited store into a
 * switch, a radio group or a value/edit text pair, and updateUi runs all ten of them. It is called
 * on start when the store is connected, and again on failure or refresh events from that same
 * store. Switch and radio changes are written as soon as they happen. Numeric fields use two
 * steps: tapping the value row toggles its edit area, then a save button writes the text. Each key
 * read in a bind method must match the key its listener or save branch writes.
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
import app.util.BytesUtil;
import com.resources.app.android.tool.base.R;

/**
 * The fragment is its own click, switch and radio-group listener, so each handler below first
 * works out which view sent the event from its id.
 */
public class FunctionSettingFragment extends BaseSettingFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    @Override
    protected String getLogTag() {
        return "FragmentSettingFunction";
    }

    //get value from store, set it to view
    private void bindEBrake(View v) {
        showSwitchState(211, v, R.id.switch_e_brake);
    }

    private void bindBrakeCurrent(View v) {
        showInt(217, v, R.id.value_brake_current, R.id.edit_brake_current);
    }

    /**
     * Key 212 is the same key the radio-group listener saves. The four radio ids are passed in
     * this fixed order, together with the group and the text view that shows the current choice.
     */
    private void bindBoost3SpeedChoice(View v) {
        showRadioSelection(212,
                new int[]{
                        R.id.radio_short_time_run_3_speed, R.id.radio_boost,
                        R.id.radio_switch_3_speed, R.id.radio_hard_start
                },
                v, R.id.value_boost_3_speed_choice, R.id.radio_group_boost_3_speed_choice);
    }

    private void bindReversingSpeedLimit(View v) {
        showInt(214, v, R.id.value_reversing_speed_limit, R.id.edit_reversing_speed_limit);
    }

    private void bindFluxWeakenEnable(View v) {
        showSwitchState(215, v, R.id.switch_flux_weaken_enable);
    }

    private void bindFluxWeakenCurrent(View v) {
        showInt(216, v, R.id.value_flux_weaken_current, R.id.edit_flux_weaken_current);
    }
    private void bindRegenEnable(View v) {
        showSwitchState(218, v, R.id.switch_regen_enable);
    }

    private void bindRegenCurrent(View v) {
        showInt(219, v, R.id.value_regen_current, R.id.edit_regen_current);
    }

    private void bindRegenSpeed(View v) {
        showInt(220, v, R.id.value_regen_speed, R.id.edit_regen_speed);
    }

    private void bindLockMotor(View v) {
        showSwitchState(213, v, R.id.switch_lock_motor);
    }


    /**
     * Every key this screen owns is read on each call, so any refresh or failure event redraws all
     * ten controls, including ones the user did not touch.
     */
    private void updateUi(View v) {
        bindEBrake(v);
        bindBrakeCurrent(v);
        bindBoost3SpeedChoice(v);
        bindReversingSpeedLimit(v);
        bindFluxWeakenEnable(v);
        bindFluxWeakenCurrent(v);
        bindRegenEnable(v);
        bindRegenCurrent(v);
        bindRegenSpeed(v);
        bindLockMotor(v);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Draws only when a store exists and reports a connection; otherwise the controls keep
        // whatever the inflated layout holds. onCreateView has already run by onStart, so getView
        // returns the inflated tree here.
        if (store != null && store.isConnected()) {
            updateUi(getView());
        }
    }

    @Override
    public void onUpdate(Device dev, int id, Object obj) {
        // This is a reference comparison, so events from any device other than the one this
        // fragment holds are dropped.
        if (this.store != dev) {
            return;
        }

        switch (id) {
            case 1800001: // operation failed
                // Redrawing before the toast makes the controls show the store's values again
                // instead of the value the user just tried to set.
                updateUi(getView());
                BytesUtil.showToastRes(getContext(), R.string.operation_error);
                break;
            // A success event only shows a toast and does not redraw, so the controls keep what
            // the user entered.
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
        // The layout is inflated with attachToRoot false and returned; the result of the base
        // onCreateView call above is not used.
        View v = inflater.inflate(R.layout.fragment_setting_function, container, false);
        // Each of these six value rows toggles its own edit area in onClick. The radio-choice row
        // is among them even though it has no save button.
        v.findViewById(R.id.layout_brake_current_value).setOnClickListener(this);
        v.findViewById(R.id.layout_boost_3_speed_choice_value).setOnClickListener(this);
        v.findViewById(R.id.layout_reversing_speed_limit_value).setOnClickListener(this);
        v.findViewById(R.id.layout_flux_weaken_current_value).setOnClickListener(this);
        v.findViewById(R.id.layout_regen_current_value).setOnClickListener(this);
        v.findViewById(R.id.layout_regen_speed_value).setOnClickListener(this);


        Switch switchEBrake = v.findViewById(R.id.switch_e_brake);
        switchEBrake.setOnCheckedChangeListener(this);

        v.findViewById(R.id.action_save_brake_current).setOnClickListener(this);

        RadioGroup groupBoost3SpeedChoice = v.findViewById(R.id.radio_group_boost_3_speed_choice);
        groupBoost3SpeedChoice.setOnCheckedChangeListener(this);


        v.findViewById(R.id.action_save_reversing_speed_limit).setOnClickListener(this);

        Switch switchFluxWeakenEnable = v.findViewById(R.id.switch_flux_weaken_enable);
        switchFluxWeakenEnable.setOnCheckedChangeListener(this);

        v.findViewById(R.id.action_save_flux_weaken_current).setOnClickListener(this);


        Switch switchRegenEnable = v.findViewById(R.id.switch_regen_enable);
        switchRegenEnable.setOnCheckedChangeListener(this);

        v.findViewById(R.id.action_save_regen_current).setOnClickListener(this);

        v.findViewById(R.id.action_save_regen_speed).setOnClickListener(this);


        Switch switchLockMotor = v.findViewById(R.id.switch_lock_motor);
        switchLockMotor.setOnCheckedChangeListener(this);


        return v;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps the sending switch to its store key, and returns without saving for any other
        // switch. For example, switch_lock_motor maps to 213, the key bindLockMotor reads.
        int viewId = buttonView.getId();
        int key;
        if (viewId == R.id.switch_e_brake) {
            key = 211;
        } else if (viewId == R.id.switch_flux_weaken_enable) {
            key = 215;
        } else if (viewId == R.id.switch_regen_enable) {
            key = 218;
        } else if (viewId== R.id.switch_lock_motor) {
            key = 213;
        } else {
            return;
        }
        saveBoolean(key, isChecked);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the boost/3-speed group is mapped; any other group returns without saving anything.
        final int viewId = group.getId();
        int key;
        if (viewId == R.id.radio_group_boost_3_speed_choice) {
            key = 212;
        }else{
            return;
        }
        saveRadioIndex(key, group, checkedId);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        // This first table maps a tap on a value row to its edit layout and value view. Zero marks
        // a tap from some other view; generated resource ids are never 0, so this sentinel cannot
        // match a real row.
        int editLayoutId;
        int valueId;
        if (viewId == R.id.layout_brake_current_value) {
            editLayoutId = R.id.layout_brake_current_edit;
            valueId = R.id.value_brake_current;
        } else if (viewId == R.id.layout_boost_3_speed_choice_value) {
            editLayoutId = R.id.layout_boost_3_speed_choice_edit;
            valueId = R.id.value_boost_3_speed_choice;
        } else if (viewId == R.id.layout_reversing_speed_limit_value) {
            editLayoutId = R.id.layout_reversing_speed_limit_edit;
            valueId = R.id.value_reversing_speed_limit;
        } else if (viewId == R.id.layout_flux_weaken_current_value) {
            editLayoutId = R.id.layout_flux_weaken_current_edit;
            valueId = R.id.value_flux_weaken_current;
        } else if (viewId == R.id.layout_regen_current_value) {
            editLayoutId = R.id.layout_regen_current_edit;
            valueId = R.id.value_regen_current;
        } else if (viewId == R.id.layout_regen_speed_value) {
            editLayoutId = R.id.layout_regen_speed_edit;
            valueId = R.id.value_regen_speed;
        } else {
            editLayoutId = 0;
            valueId = 0;
        }

        // A row tap only shows or hides the editor and never saves, so the method stops here.
        if (editLayoutId != 0) {
            toggleVisibility(getView(), editLayoutId, valueId);
            return;
        }


        int key;
        final View parentView = getView();
        int editId;
        // vmin and vmax stay unassigned on the brake-current branch. Its early return is what lets
        // the compiler accept their use in the range check below.
        int vmin;
        int vmax;
        // The brake-current button takes its own path: it hands the text straight to
        // saveIntFromInput without going through validateIntInput.
        if (viewId == R.id.action_save_brake_current) {
            key = 217;
            editId = R.id.edit_brake_current;
            saveIntFromInput(key, parentView, editId);
            return;
        } else if (viewId == R.id.action_save_reversing_speed_limit) {
            key = 214;
            editId = R.id.edit_reversing_speed_limit;
            vmin = 0;
            vmax = 100;
        } else if (viewId == R.id.action_save_flux_weaken_current) {
            key = 216;
            editId = R.id.edit_flux_weaken_current;
            vmin = 0;
            vmax = 80;
        } else if (viewId == R.id.action_save_regen_current) {
            key = 219;
            editId = R.id.edit_regen_current;
            vmin = 0;
            vmax = 150;
        } else if (viewId == R.id.action_save_regen_speed) {
            key = 220;
            editId = R.id.edit_regen_speed;
            vmin = 1;
            vmax = 600;
        } else {
            return;
        }
        // The bounds are those chosen in the branch above. For example, a regen speed is checked
        // against 1 and 600, so an entry of 0 lies below the range, and a value is written under
        // key 220 only when the check passes.
        if (validateIntInput(parentView, editId, vmin, vmax)) {
            saveIntFromInput(key, parentView, editId);
        }


    }
}
