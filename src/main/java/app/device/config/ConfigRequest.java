package app.device.config;

import app.protocol.model.PayloadAck;

/**
 * Request to read the configuration: a non-null debug source reads the debug data, a non-null
 * setting source the settings. ConfigBundle has no constructor for this type, so
 * BleDevice.toPayloadMap hands it to the superclass.
 */
public class ConfigRequest extends PayloadAck {
    /**
     * Boxed, so null leaves that source unset. A new request has both values null.
     */
    private Integer debugSource;
    /**
     * Set independently of the debug source.
     */
    private Integer settingSource;

    public ConfigRequest() {
    }

    public Integer getDebugSource() {
        return this.debugSource;
    }

    public void setDebugSource(Integer debugSource) {
        this.debugSource = debugSource;
    }

    public Integer getSettingSource() {
        return this.settingSource;
    }

    public void setSettingSource(Integer settingSource) {
        this.settingSource = settingSource;
    }
}
