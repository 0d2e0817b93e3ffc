/*
 * Base for device messages: a device array and a capability array, where widgets has only a getter
 * here.
 */
package app.protocol.model;

import app.protocol.ProtocolMessage;

/**
 * 各种设备具备的共同内容
 */

public abstract class DevicePayload extends ProtocolMessage {
    private Device[] devices;
    private Capability[] widgets;

    public Device[] getDevices() {
        return devices;
    }

    public Capability[] getWidgets() {
        return widgets;
    }

    public void setDevices(Device[] devices) {
        this.devices = devices;
    }

}
