/*
 * Refreshes the device's setting values by running a GetBleDeviceConfigTask as a delegate and
 * copying params 200 to 232 from its result into a new SettingValues. execute builds the request,
 * onSuccess copies the values and then notifies this task's listener, and onError passes the
 * reason through.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.task;

import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.device.config.ConfigRequest;
import app.device.config.ConfigResponse;
import app.device.config.SettingValues;

public class RefreshSettingTask extends DelegatingTask {
    /**
     * Null until the delegate succeeds; a failed refresh leaves any earlier value in place.
     */
    private SettingValues settings;

    public SettingValues getSettings() {
        return settings;
    }

    @Override
    public void execute() {
        ConfigRequest configSource = new ConfigRequest();
        // The request carries only the setting source, so the delegated task reads the settings
        // and skips the debug data.
        configSource.setSettingSource(0);
        executeDelegate(new GetBleDeviceConfigTask(configSource), 0);
    }

    @Override
    public void onSuccess() {
        // Settings are assigned before listener.onSuccess, so the listener can read them through
        // getSettings during its callback.
        settings = copySettings(((GetBleDeviceConfigTask) delegate).getConfig());
        listener.onSuccess();
    }

    /**
     * Passes the delegate's reason on unchanged.
     */
    @Override
    public void onError(int reason) {
        listener.onError(reason);
    }

    @Override
    protected String getTag() {
        return "RefreshSettingTask";
    }

    /**
     * Copies the 33 setting params one by one into a fresh object; debug params 100 to 106 are not
     * carried over, which matches a request that never asks for them.
     */
    private SettingValues copySettings(ConfigResponse configuration) {
        SettingValues settingValues = new SettingValues();
        settingValues.setParam200(configuration.getParam200());
        settingValues.setParam201(configuration.getParam201());
        settingValues.setParam202(configuration.getParam202());
        settingValues.setParam203(configuration.getParam203());
        settingValues.setParam204(configuration.getParam204());
        settingValues.setParam205(configuration.getParam205());
        settingValues.setParam206(configuration.getParam206());
        settingValues.setParam207(configuration.getParam207());
        settingValues.setParam208(configuration.getParam208());
        settingValues.setParam209(configuration.getParam209());
        settingValues.setParam210(configuration.getParam210());
        settingValues.setParam211(configuration.getParam211());
        settingValues.setParam212(configuration.getParam212());
        settingValues.setParam213(configuration.getParam213());
        settingValues.setParam214(configuration.getParam214());
        settingValues.setParam215(configuration.getParam215());
        settingValues.setParam216(configuration.getParam216());
        settingValues.setParam217(configuration.getParam217());
        settingValues.setParam218(configuration.getParam218());
        settingValues.setParam219(configuration.getParam219());
        settingValues.setParam220(configuration.getParam220());
        settingValues.setParam221(configuration.getParam221());
        settingValues.setParam222(configuration.getParam222());
        settingValues.setParam223(configuration.getParam223());
        settingValues.setParam224(configuration.getParam224());
        settingValues.setParam225(configuration.getParam225());
        settingValues.setParam226(configuration.getParam226());
        settingValues.setParam227(configuration.getParam227());
        settingValues.setParam228(configuration.getParam228());
        settingValues.setParam229(configuration.getParam229());
        settingValues.setParam230(configuration.getParam230());
        settingValues.setParam231(configuration.getParam231());
        settingValues.setParam232(configuration.getParam232());
        return settingValues;
    }
}
