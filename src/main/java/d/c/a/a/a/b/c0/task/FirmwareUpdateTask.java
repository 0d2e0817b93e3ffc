/*
 * Sends a firmware file path to the device over the Bluetooth connector and waits for a
 * SimpleResponse. execute() first checks the connector status and fails with 3800011 without
 * sending when Bluetooth does not report 2800004. A reply with SUCCESS finishes the task, and any
 * other status fails with 3800012. cancel() sends a BaseNotification on the same transport.
 */
package d.c.a.a.a.b.c0.task;

import android.os.Message;

import app.bluetooth.device.Device;
import app.bluetooth.device.TransportType;
import app.protocol.model.BaseNotification;
import app.protocol.model.NamedMessage;
import app.protocol.model.SimpleResponse;

public class FirmwareUpdateTask extends AbstractTask {

    private final String firmwarePath;
    private TransportType transport;

    public FirmwareUpdateTask(String firmwarePath) {
        this.firmwarePath = firmwarePath;
    }

    private void resolveTransport() {
        // transport is set only when this status matches and is never cleared here, so Bluetooth
        // is the only transport this task picks.
        if (2800004 == ((Device.DeviceListener) host).getConnectorStatus(TransportType.BLUETOOTH)) {
            transport = TransportType.BLUETOOTH;
        }
    }

    private SimpleResponse lastResult;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4800008: {
                // Other object types under message 4800008 are not consumed.
                if (msg.obj instanceof SimpleResponse) {
                    lastResult = (SimpleResponse) msg.obj;
                    switch (lastResult.getStatus()) {
                        case SUCCESS:
                            listener.onSuccess();
                            break;
                        default:
                            listener.onError(3800012);
                            break;
                    }
                    return true;
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void cancel() {
        ((Device.DeviceListener) host).sendToConnector(new BaseNotification(), transport);
    }

    @Override
    public void execute() {
        resolveTransport();
        if (transport == null) {
            listener.onError(3800011);
            return;
        }

        ((Device.DeviceListener) host).sendToConnector(new NamedMessage(firmwarePath), transport);
    }

    @Override
    protected String getTag() {
        return "FirmwareUpdateTask";
    }

}
