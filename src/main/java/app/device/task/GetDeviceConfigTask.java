package app.device.task;

import d.c.a.a.a.b.c0.task.ConfigReadTask;
import app.device.config.ConfigRequest;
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
        // Both sources are set, so the debug data and the settings are both read.
        ConfigRequest request = new ConfigRequest();
        request.setDebugSource(0);
        request.setSettingSource(0);
        return request;
    }
}
