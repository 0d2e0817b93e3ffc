/*
 * Reads device state as a ValueReadTask. createRequest builds a DeviceListRequest, typed as a
 * DevicePayload, that carries an empty device array, and accept returns true for every
 * ControlResponse, so no response is rejected.
 */
package app.device.task;

import d.c.a.a.a.b.c0.task.ValueReadTask;
import app.protocol.Command;
import app.protocol.model.ControlResponse;
import app.protocol.model.Device;
import app.protocol.model.DeviceListRequest;
import app.protocol.model.DevicePayload;

public class GetDeviceStateTask extends ValueReadTask {

    @Override
    protected boolean accept(ControlResponse response) {
        return true;
    }

    @Override
    protected String getTag() {
        return "GetDeviceStateTask";
    }

    @Override
    protected Command createRequest() {
        DevicePayload request = new DeviceListRequest();
        request.setDevices(new Device[0]);
        return request;
    }
}
