/*
 * Shows and edits six motor settings of the connected device: four integers edited through an
 * input field and save button, and two chosen by radio groups. onClick toggles a setting's edit
 * and value rows or saves a typed integer under its key, and the three ratio saves first pass the
 * input to validateIntInput with bounds 10 and 100 and stop if it fails. Radio changes reach
 * onCheckedChanged, which saves the checked button under key 227 or 229 at once. updateUi fills
 * all six on start when connected and on device events, using the same keys as the save paths.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import app.bluetooth.device.Device;
import app.util.BytesUtil;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

public class MotorSettingFragment extends BaseSettingFragment implements View.OnClickListener {

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(LayoutIds.fragment_setting_motor, container, false);

        // Value rows and save buttons route to onClick, while the two radio groups route to
        // onCheckedChanged; a control missing here does nothing.
        view.findViewById(ViewIds.layout_motor_rotation_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_pole_number_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_speed_limit_mode_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_internal_speed_limit_ratio_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_three_levels_low_speed_limit_ratio_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_three_levels_medium_speed_limit_ratio_value).setOnClickListener(this);
        ((RadioGroup) view.findViewById(ViewIds.radio_group_motor_rotation)).setOnCheckedChangeListener(this);
        view.findViewById(ViewIds.action_save_pole_number).setOnClickListener(this);
        ((RadioGroup) view.findViewById(ViewIds.radio_group_speed_limit_mode)).setOnCheckedChangeListener(this);
        view.findViewById(ViewIds.action_save_internal_speed_limit_ratio).setOnClickListener(this);
        view.findViewById(ViewIds.action_save_three_levels_low_speed_limit_ratio).setOnClickListener(this);
        view.findViewById(ViewIds.action_save_three_levels_medium_speed_limit_ratio).setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // If the store is missing or disconnected the fields and radio groups keep their layout
        // defaults until an update event arrives.
        if (null != this.store && this.store.isConnected()) {
            this.updateUi(this.getView());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both groups share this callback and are told apart by group id; a change in any other
        // group is ignored.
        int groupId = group.getId();

        if (groupId == ViewIds.radio_group_motor_rotation) {
            // Saves right away with key 227, the key refreshMotorRotation reads; unlike the
            // integer settings there is no save button.
            this.saveRadioIndex(227, group, checkedId);
        } else if (groupId == ViewIds.radio_group_speed_limit_mode) {
            this.saveRadioIndex(229, group, checkedId);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // Taken once for the toggle branches; the save branches call getView directly and get the
        // same root view.
        View contentView = this.getView();

        if (viewId == ViewIds.layout_motor_rotation_value) {
            this.toggleVisibility(contentView, ViewIds.layout_motor_rotation_edit, ViewIds.value_motor_rotation);
        } else if (viewId == ViewIds.layout_pole_number_value) {
            this.toggleVisibility(contentView, ViewIds.layout_pole_number_edit, ViewIds.value_pole_number);
        } else if (viewId == ViewIds.layout_speed_limit_mode_value) {
            this.toggleVisibility(contentView, ViewIds.layout_speed_limit_mode_edit, ViewIds.value_speed_limit_mode);
        } else if (viewId == ViewIds.layout_internal_speed_limit_ratio_value) {
            this.toggleVisibility(contentView, ViewIds.layout_internal_speed_limit_ratio_edit, ViewIds.value_internal_speed_limit_ratio);
        } else if (viewId == ViewIds.layout_three_levels_low_speed_limit_ratio_value) {
            this.toggleVisibility(contentView, ViewIds.layout_three_levels_low_speed_limit_ratio_edit, ViewIds.value_three_levels_low_speed_limit_ratio);
        } else if (viewId == ViewIds.layout_three_levels_medium_speed_limit_ratio_value) {
            this.toggleVisibility(contentView, ViewIds.layout_three_levels_medium_speed_limit_ratio_edit, ViewIds.value_three_levels_medium_speed_limit_ratio);
        } else if (viewId == ViewIds.action_save_pole_number) {
            // Pole number, key 228, is saved with no range check, unlike the three ratio settings
            // below.
            this.saveIntFromInput(228, this.getView(), ViewIds.edit_pole_number);
        } else if (viewId == ViewIds.action_save_internal_speed_limit_ratio) {
            // validateIntInput gets bounds 10 and 100; when it returns false the branch exits and
            // saveIntFromInput is not called for this input.
            if (!this.validateIntInput(this.getView(), ViewIds.edit_internal_speed_limit_ratio, 10, 100)) {
                return;
            }
            this.saveIntFromInput(230, this.getView(), ViewIds.edit_internal_speed_limit_ratio);
        } else if (viewId == ViewIds.action_save_three_levels_low_speed_limit_ratio) {
            // Same 10 to 100 check before saving under key 231.
            if (!this.validateIntInput(this.getView(), ViewIds.edit_three_levels_low_speed_limit_ratio, 10, 100)) {
                return;
            }
            this.saveIntFromInput(231, this.getView(), ViewIds.edit_three_levels_low_speed_limit_ratio);
        } else if (viewId == ViewIds.action_save_three_levels_medium_speed_limit_ratio) {
            // Same check again, for key 232.
            if (!this.validateIntInput(this.getView(), ViewIds.edit_three_levels_medium_speed_limit_ratio, 10, 100)) {
                return;
            }
            this.saveIntFromInput(232, this.getView(), ViewIds.edit_three_levels_medium_speed_limit_ratio);
        }
    }

    @Override
    public void onUpdate(Device publisher, int event, Object param) {
        // Only events from this fragment's own store instance are handled.
        if (this.store != publisher) {
            return;
        }

        switch (event) {
            // 1800010 shows the done toast without redrawing, while 1800007 redraws all six
            // settings.
            case 1800010:
                BytesUtil.showToastRes(this.getContext(), StringIds.operation_done);
                break;
            case 1800007:
                this.updateUi(this.getView());
                break;
            case 1800001:
                // reload the shown values and report the error
                this.updateUi(this.getView());
                BytesUtil.showToastRes(this.getContext(), StringIds.operation_error);
                break;
        }
    }

    /**
     * Redraws two radio settings and four integer settings in row order.
     */
    private void updateUi(View contentView) {
        this.refreshMotorRotation(contentView);
        this.refreshPoleNumber(contentView);
        this.refreshSpeedLimitMode(contentView);
        this.refreshInternalSpeedLimitRatio(contentView);
        this.refreshThreeLevelsLowSpeedLimitRatio(contentView);
        this.refreshThreeLevelsMediumSpeedLimitRatio(contentView);
    }

    /**
     * Key 232 is the highest key on this screen and pairs with the medium ratio save branch.
     */
    private void refreshThreeLevelsMediumSpeedLimitRatio(View contentView) {
        this.showInt(
                232, contentView,
                ViewIds.value_three_levels_medium_speed_limit_ratio,
                ViewIds.edit_three_levels_medium_speed_limit_ratio
        );
    }

    private void refreshThreeLevelsLowSpeedLimitRatio(View contentView) {
        this.showInt(
                231, contentView,
                ViewIds.value_three_levels_low_speed_limit_ratio,
                ViewIds.edit_three_levels_low_speed_limit_ratio
        );
    }

    private void refreshInternalSpeedLimitRatio(View contentView) {
        this.showInt(
                230, contentView,
                ViewIds.value_internal_speed_limit_ratio,
                ViewIds.edit_internal_speed_limit_ratio
        );
    }

    private void refreshSpeedLimitMode(View contentView) {
        // The three button ids go in this order with key 229, the key under which onCheckedChanged
        // saves the speed limit group.
        this.showRadioSelection(
                229,
                new int[]{ViewIds.radio_no_speed_limit, ViewIds.radio_internal_speed_limit, ViewIds.radio_external_speed_limit},
                contentView,
                ViewIds.value_speed_limit_mode, ViewIds.radio_group_speed_limit_mode
        );
    }

    private void refreshPoleNumber(View contentView) {
        this.showInt(
                228,
                contentView,
                ViewIds.value_pole_number, ViewIds.edit_pole_number
        );
    }

    private void refreshMotorRotation(View contentView) {
        // Two buttons for key 227, listed radio_0 then radio_1, in the group onCheckedChanged
        // saves under that key.
        this.showRadioSelection(
                227,
                new int[]{ViewIds.radio_0, ViewIds.radio_1},
                contentView,
                ViewIds.value_motor_rotation, ViewIds.radio_group_motor_rotation
        );
    }
}
