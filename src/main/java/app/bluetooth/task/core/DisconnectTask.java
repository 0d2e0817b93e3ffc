package app.bluetooth.task.core;

import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager;
import d.c.a.a.a.b.c0.task.AbstractTask;
import app.util.UuidParser;

public class DisconnectTask extends AbstractTask {

    @Override
    protected String getTag() {
        return "DisconnectTask";
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * If isEnabled3 is false, onSuccess fires twice: once here and once after close.
     */
    @Override
    public void execute() {
        if (!UuidParser.isEnabled3(((BleDeviceManager) host).getContext())) {
            this.listener.onSuccess();
        }
        ((BleDeviceManager) host).getGatt().disconnect();
        ((BleDeviceManager) host).getGatt().close();
        this.listener.onSuccess();
    }

    @Override
    public void cancel() {
    }
}
