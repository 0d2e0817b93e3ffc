package app.bluetooth.task.core;

import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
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
     * If isEnabled is false, onSuccess fires twice: once here and once after close.
     */
    @Override
    public void execute() {
        if (!UuidParser.isEnabled(((BleDeviceRegistry) host).getContext())) {
            this.listener.onSuccess();
        }
        ((BleDeviceRegistry) host).getGattManager().disconnect();
        ((BleDeviceRegistry) host).getGattManager().close();
        this.listener.onSuccess();
    }

    @Override
    public void cancel() {
    }
}
