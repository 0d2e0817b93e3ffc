/*
 * Reads device state by sending the DeviceListRequest given at construction, and finishes on the
 * next ControlResponse.
 */
package d.c.a.a.a.b.c0.task;

import app.protocol.Command;
import app.protocol.model.ControlResponse;
import app.protocol.model.DeviceListRequest;

public class GetStateTask extends ValueReadTask {

    private final DeviceListRequest stateRequest;

    public GetStateTask(DeviceListRequest stateRequest) {

        this.stateRequest = stateRequest;
    }

    @Override
    protected boolean accept(ControlResponse response) {
        return true;
    }

    @Override
    protected String getTag() {
        return "GetStateTask";
    }

    @Override
    protected Command createRequest() {
        return stateRequest;
    }

}
