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
     * With Bluetooth off, success is reported before the client is closed, else after it; either
     * way once. The client is always closed, so that a later connect can open a new one.
     */
    @Override
    public void execute() {
        boolean enabled = UuidParser.isEnabled(((BleDeviceRegistry) host).getContext());
        if (!enabled) {
            this.listener.onSuccess();
        }
        ((BleDeviceRegistry) host).getGattManager().disconnect();
        ((BleDeviceRegistry) host).getGattManager().close();
        if (enabled) {
            this.listener.onSuccess();
        }
    }

    @Override
    public void cancel() {
    }
}
