/*
 * Shows and edits three temperature settings of the connected device, each with a value row, an
 * edit row and a save button tied to keys 208, 209 and 210. onClick toggles a setting's edit and
 * value views or passes its key and input field to saveIntFromInput. updateUi redraws all three
 * through showInt when onStart finds the store connected and when the store reports event 1800007
 * or 1800001. The refresh and save paths for a setting must use the same key.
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

public class TemperatureSettingFragment extends BaseSettingFragment implements View.OnClickListener {

    @Override
    protected String getLogTag() {
        return "FragmentSettingTemperature";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated unattached, because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(LayoutIds.fragment_setting_temperature, container, false);

        // All six controls route to onClick; a control left out here is never handled.
        view.findViewById(ViewIds.layout_stop_output_temperature_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_resume_output_temperature_value).setOnClickListener(this);
        view.findViewById(ViewIds.layout_current_limiting_output_temperature_value).setOnClickListener(this);
        view.findViewById(ViewIds.action_save_stop_output_temperature).setOnClickListener(this);
        view.findViewById(ViewIds.action_save_resume_output_temperature).setOnClickListener(this);
        view.findViewById(ViewIds.action_save_current_limiting_output_temperature).setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without a connected store the three fields keep their layout defaults until an update
        // event arrives.
        if (null != this.store && this.store.isConnected()) {
            this.updateUi(this.getView());
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        View contentView = this.getView();

        if (viewId == ViewIds.layout_stop_output_temperature_value) {
            this.toggleVisibility(contentView, ViewIds.layout_stop_output_temperature_edit, ViewIds.value_stop_output_temperature);
        } else if (viewId == ViewIds.layout_resume_output_temperature_value) {
            this.toggleVisibility(contentView, ViewIds.layout_resume_output_temperature_edit, ViewIds.value_resume_output_temperature);
        } else if (viewId == ViewIds.layout_current_limiting_output_temperature_value) {
            this.toggleVisibility(contentView, ViewIds.layout_current_limiting_output_temperature_edit, ViewIds.value_current_limiting_output_temperature);
        } else if (viewId == ViewIds.action_save_stop_output_temperature) {
            // Keys 208 to 210 are each shared with one refresh method, and values are saved as
            // typed with no range check.
            this.saveIntFromInput(208, this.getView(), ViewIds.edit_stop_output_temperature);
        } else if (viewId == ViewIds.action_save_resume_output_temperature) {
            this.saveIntFromInput(209, this.getView(), ViewIds.edit_resume_output_temperature);
        } else if (viewId == ViewIds.action_save_current_limiting_output_temperature) {
            this.saveIntFromInput(210, this.getView(), ViewIds.edit_current_limiting_output_temperature);
        }
    }

    @Override
    public void onUpdate(Device publisher, int event, Object param) {
        // Only events published by this fragment's own store are handled; others return at once.
        if (this.store != publisher) {
            return;
        }

        switch (event) {
            // 1800010 only shows the done toast and leaves the fields as they are.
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
     * Redraws the three temperatures in row order through showInt, each with its key and two view
     * ids.
     */
    private void updateUi(View contentView) {
        this.refreshStopOutputTemperature(contentView);
        this.refreshResumeOutputTemperature(contentView);
        this.refreshCurrentLimitingOutputTemperature(contentView);
    }

    /**
     * Key 210 pairs with the action_save_current_limiting_output_temperature branch.
     */
    private void refreshCurrentLimitingOutputTemperature(View contentView) {
        this.showInt(
                210, contentView,
                ViewIds.value_current_limiting_output_temperature,
                ViewIds.edit_current_limiting_output_temperature
        );
    }

    private void refreshResumeOutputTemperature(View contentView) {
        this.showInt(
                209, contentView,
                ViewIds.value_resume_output_temperature,
                ViewIds.edit_resume_output_temperature
        );
    }

    private void refreshStopOutputTemperature(View contentView) {
        this.showInt(
                208, contentView,
                ViewIds.value_stop_output_temperature,
                ViewIds.edit_stop_output_temperature
        );
    }
}
