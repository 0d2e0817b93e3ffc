package app.device.task;

import d.c.a.a.a.b.c0.task.ConfigReadTask;
import app.device.config.DeviceParamsB;
import app.protocol.model.PayloadAck;
import app.protocol.model.RequestResponse;

public class GetDeviceConfigTask extends ConfigReadTask {
    
    @Override
    protected boolean accept(RequestResponse response) {
        // Every response is accepted without inspecting its contents.
        return true;
    }

    @Override
    protected String getTag() {
        return "GetDeviceConfigTask";
    }

    @Override
    protected PayloadAck createRequest() {
        // Start and count are both zero in the request sent to read the configuration.
        DeviceParamsB request = new DeviceParamsB();
        request.setParamA(0);
        request.setParamB(0);
        return request;
    }
}
