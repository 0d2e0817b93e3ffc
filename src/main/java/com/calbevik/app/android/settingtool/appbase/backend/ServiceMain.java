package com.calbevik.app.android.settingtool.appbase.backend;

import app.bluetooth.device.DeviceManagerApi;
import app.service.bridge.BridgeService;
import app.device.ble.DeviceManager;

/**
 * Service entry point whose device registry is a DeviceManager bound to this service.
 */
public class ServiceMain extends BridgeService {

    @Override
    public String getLogTag() {
        return "ServiceMain";
    }

    @Override
    protected DeviceManagerApi createController() {
        return new DeviceManager(this);
    }
}
