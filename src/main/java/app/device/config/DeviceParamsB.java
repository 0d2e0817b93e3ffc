package app.device.config;

import app.protocol.model.PayloadAck;

/**
 * Acknowledgement payload with two optional values. ConfigBundle has no constructor for this type,
 * so BleDevice.toPayloadMap hands it to the superclass.
 */
public class DeviceParamsB extends PayloadAck {
    private Integer paramA;
    private Integer paramB;

    public DeviceParamsB() {
    }

    public Integer getParamA() {
        return this.paramA;
    }

    public void setParamA(Integer paramA) {
        this.paramA = paramA;
    }

    public Integer getParamB() {
        return this.paramB;
    }

    public void setParamB(Integer paramB) {
        this.paramB = paramB;
    }
}
