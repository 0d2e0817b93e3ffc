package com.calbevik.app.android.settingtool.appbase.device.ble.task;

import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.settings.android.base.common.module.device.config.ConfigRequest;
import app.settings.android.base.common.module.device.config.ConfigResponse;
import app.device.config.SettingValues;

/**
 * Reads the full configuration through a delegated config task and copies it into a SettingValues
 * object.
 */
public class RefreshSettingTask extends DelegatingTask {
    private SettingValues settings;

    public SettingValues getSettings() {
        return settings;
    }

    @Override
    public void execute() {
        ConfigRequest configSource = new ConfigRequest();
        // The request carries only the mode, with no debug or setting source set, so the delegated
        // task finds no read to start and reports success at once.
        configSource.setMode(0);
        // The delegate's code is 0; onSuccess casts the delegate back to GetBleDeviceConfigTask,
        // so the delegate type must stay in step.
        executeDelegate(new GetBleDeviceConfigTask(configSource), 0);
    }

    @Override
    public void onSuccess() {
        // Settings stay null until this runs, so getSettings returns null before success or after
        // an error.
        settings = copySettings(((GetBleDeviceConfigTask) delegate).getConfig());
        listener.onSuccess();
    }

    @Override
    public void onError2(int reason) {
        listener.onError2(reason);
    }

    @Override
    protected String getTag() {
        return "RefreshSettingTask";
    }

    /**
     * Copies field by field; the result's fields match the response's getters at the time of the
     * call.
     */
    private SettingValues copySettings(ConfigResponse configuration) {
        SettingValues settingValues = new SettingValues();
        settingValues.setField0(configuration.getField0());
        settingValues.setField1(configuration.getField1());
        settingValues.setField2(configuration.getField2());
        settingValues.setField3(configuration.getField3());
        settingValues.setField4(configuration.getField4());
        settingValues.setField5(configuration.getField5());
        settingValues.setField6(configuration.getField6());
        settingValues.setField7(configuration.getField7());
        settingValues.setField8(configuration.getField8());
        settingValues.setField9(configuration.getField9());
        settingValues.setField10(configuration.getField10());
        settingValues.setField11(configuration.getField11());
        settingValues.setField12(configuration.getField12());
        settingValues.setField13(configuration.getField13());
        settingValues.setField14(configuration.getField14());
        settingValues.setField15(configuration.getField15());
        settingValues.setField16(configuration.getField16());
        settingValues.setField17(configuration.getField17());
        settingValues.setField18(configuration.getField18());
        settingValues.setField19(configuration.getField19());
        settingValues.setField20(configuration.getField20());
        settingValues.setField21(configuration.getField21());
        settingValues.setField22(configuration.getField22());
        settingValues.setField23(configuration.getField23());
        settingValues.setField24(configuration.getField24());
        settingValues.setField25(configuration.getField25());
        settingValues.setField26(configuration.getField26());
        settingValues.setField27(configuration.getField27());
        settingValues.setField28(configuration.getField28());
        settingValues.setField29(configuration.getField29());
        settingValues.setField30(configuration.getField30());
        settingValues.setField31(configuration.getField31());
        settingValues.setField32(configuration.getField32());
        return settingValues;
    }
}
