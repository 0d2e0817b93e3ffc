/*
 * Shows and edits eight integer settings of the connected device, where each setting has a value
 * row, an edit row with an input field and a save button, all tied to one numeric key.
 * onCreateView routes every row and save button to onClick. A value-row click calls
 * toggleVisibility with that setting's edit and value views, and a save click passes the key and
 * edit field to saveIntFromInput. updateUi fills the shown values and is called by onStart when
 * the store is connected and by onUpdate on device events, so each refresh method and its save
 * branch must use the same key.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.bluetooth.device.Device;
import app.util.BytesUtil;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

/**
 * Setting keys are plain numbers repeated in onClick and in the refresh methods, so changing one
 * means changing both places.
 */
public class IoSettingFragment extends BaseSettingFragment implements View.OnClickListener {

    @Override
    protected String getLogTag() {
        return "FragmentSettingIO";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class result is discarded, and only the layout inflated below is returned.
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it early and return the container instead of
        // the layout.
        View view = inflater.inflate(LayoutIds.fragment_setting_io, container, false);

        // Each value row and save button gets this fragment as listener, and onClick tells them
        // apart by id, so a control left out here does nothing when tapped.
        view.findViewById(ViewIds.layout_under_voltage_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_current_limiting_voltage_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_over_voltage_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_bus_current_limit_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_boost_bus_current_limit_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_rated_phase_limit_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_max_phase_current_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_protective_phase_current_value).setOnClickListener(this);
        view.findViewById(ViewIds.action_save_under_voltage).setOnClickListener(this);
        view.findViewById(ViewIds.action_save_current_limiting_voltage).setOnClickListener(this);
        view.findViewById(ViewIds.action_save_over_voltage).setOnClickListener(this);
        view.findViewById(ViewIds.action_save_bus_current_limit).setOnClickListener(this);
        view.findViewById(ViewIds.action_save_boost_bus_current_limit).setOnClickListener(this);
        view.findViewById(ViewIds.action_save_rated_phase_limit).setOnClickListener(this);
        view.findViewById(ViewIds.action_save_max_phase_current).setOnClickListener(this);
        view.findViewById(ViewIds.action_save_protective_phase_current).setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without a connected store the fields keep their layout defaults until onUpdate handles
        // event 1800007 or 1800001.
        if (null != this.store && this.store.isConnected()) {
            this.updateUi(this.getView());
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // contentView is read once for the toggle branches; the save branches call getView again,
        // which returns the same root view.
        View contentView = this.getView();

        // Value-row clicks hand toggleVisibility the setting's edit layout and value view, both
        // looked up under contentView.
        if (viewId == ViewIds.layout_under_voltage_value) {
            this.toggleVisibility(contentView, ViewIds.layout_under_voltage_edit, ViewIds.value_under_voltage);
        } else if (viewId == ViewIds.layout_current_limiting_voltage_value) {
            this.toggleVisibility(contentView, ViewIds.layout_current_limiting_voltage_edit, ViewIds.value_current_limiting_voltage);
        } else if (viewId == ViewIds.layout_over_voltage_value) {
            this.toggleVisibility(contentView, ViewIds.layout_over_voltage_edit, ViewIds.value_over_voltage);
        } else if (viewId == ViewIds.layout_bus_current_limit_value) {
            this.toggleVisibility(contentView, ViewIds.layout_bus_current_limit_edit, ViewIds.value_bus_current_limit);
        } else if (viewId == ViewIds.layout_boost_bus_current_limit_value) {
            this.toggleVisibility(contentView, ViewIds.layout_boost_bus_current_limit_edit, ViewIds.value_boost_bus_current_limit);
        } else if (viewId == ViewIds.layout_rated_phase_limit_value) {
            this.toggleVisibility(contentView, ViewIds.layout_rated_phase_limit_edit, ViewIds.value_rated_phase_limit);
        } else if (viewId == ViewIds.layout_max_phase_current_value) {
            this.toggleVisibility(contentView, ViewIds.layout_max_phase_current_edit, ViewIds.value_max_phase_current);
        } else if (viewId == ViewIds.layout_protective_phase_current_value) {
            this.toggleVisibility(contentView, ViewIds.layout_protective_phase_current_edit, ViewIds.value_protective_phase_current);
        } else if (viewId == ViewIds.action_save_under_voltage) {
            // Save clicks pass a key and the edit field id; key 201 here is the same one
            // refreshUnderVoltage shows, which keeps save and redraw on one setting.
            this.saveIntFromInput(201, this.getView(), ViewIds.edit_under_voltage);
        } else if (viewId == ViewIds.action_save_current_limiting_voltage) {
            this.saveIntFromInput(200, this.getView(), ViewIds.edit_current_limiting_voltage);
        } else if (viewId == ViewIds.action_save_over_voltage) {
            this.saveIntFromInput(202, this.getView(), ViewIds.edit_over_voltage);
        } else if (viewId == ViewIds.action_save_bus_current_limit) {
            this.saveIntFromInput(203, this.getView(), ViewIds.edit_bus_current_limit);
        } else if (viewId == ViewIds.action_save_boost_bus_current_limit) {
            this.saveIntFromInput(204, this.getView(), ViewIds.edit_boost_bus_current_limit);
        } else if (viewId == ViewIds.action_save_rated_phase_limit) {
            // Keys don't follow row order: the rated phase limit uses 207, after max and
            // protective phase current at 205 and 206.
            this.saveIntFromInput(207, this.getView(), ViewIds.edit_rated_phase_limit);
        } else if (viewId == ViewIds.action_save_max_phase_current) {
            this.saveIntFromInput(205, this.getView(), ViewIds.edit_max_phase_current);
        } else if (viewId == ViewIds.action_save_protective_phase_current) {
            this.saveIntFromInput(206, this.getView(), ViewIds.edit_protective_phase_current);
        }
    }

    @Override
    public void onUpdate(Device publisher, int event, Object param) {
        // Compares references, so only events from this fragment's own store get past this point.
        if (this.store != publisher) {
            return;
        }

        // Other event codes are ignored, and param is unused in every case.
        switch (event) {
            // 1800010 only shows the done toast; the fields are not redrawn.
            case 1800010:
                BytesUtil.showToastRes(this.getContext(), StringIds.operation_done);
                break;
            // 1800007 redraws every setting from the store without a toast.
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
     * Redraws all eight settings in row order, each through showInt with its key, value view id
     * and edit view id.
     */
    private void updateUi(View contentView) {
        this.refreshUnderVoltage(contentView);
        this.refreshCurrentLimitingVoltage(contentView);
        this.refreshOverVoltage(contentView);
        this.refreshBusCurrentLimit(contentView);
        this.refreshBoostBusCurrentLimit(contentView);
        this.refreshRatedPhaseLimit(contentView);
        this.refreshMaxPhaseCurrent(contentView);
        this.refreshProtectivePhaseCurrent(contentView);
    }

    /**
     * Key 206 matches the action_save_protective_phase_current branch in onClick.
     */
    private void refreshProtectivePhaseCurrent(View contentView) {
        this.showInt(
                206, contentView,
                ViewIds.value_protective_phase_current,
                ViewIds.edit_protective_phase_current
        );
    }

    private void refreshMaxPhaseCurrent(View contentView) {
        this.showInt(
                205, contentView,
                ViewIds.value_max_phase_current,
                ViewIds.edit_max_phase_current
        );
    }

    /**
     * Key 207 is the highest key on this screen and pairs with action_save_rated_phase_limit.
     */
    private void refreshRatedPhaseLimit(View contentView) {
        this.showInt(
                207, contentView,
                ViewIds.value_rated_phase_limit,
                ViewIds.edit_rated_phase_limit
        );
    }

    private void refreshBoostBusCurrentLimit(View contentView) {
        this.showInt(
                204, contentView,
                ViewIds.value_boost_bus_current_limit,
                ViewIds.edit_boost_bus_current_limit
        );
    }

    private void refreshBusCurrentLimit(View contentView) {
        this.showInt(
                203, contentView,
                ViewIds.value_bus_current_limit,
                ViewIds.edit_bus_current_limit
        );
    }

    private void refreshOverVoltage(View contentView) {
        this.showInt(
                202, contentView,
                ViewIds.value_over_voltage,
                ViewIds.edit_over_voltage
        );
    }

    /**
     * Key 200 is the lowest key on this screen even though under voltage comes first in the layout
     * and in updateUi.
     */
    private void refreshCurrentLimitingVoltage(View contentView) {
        this.showInt(
                200, contentView,
                ViewIds.value_current_limiting_voltage,
                ViewIds.edit_current_limiting_voltage
        );
    }

    private void refreshUnderVoltage(View contentView) {
        this.showInt(
                201, contentView,
                ViewIds.value_under_voltage,
                ViewIds.edit_under_voltage
        );
    }
}
