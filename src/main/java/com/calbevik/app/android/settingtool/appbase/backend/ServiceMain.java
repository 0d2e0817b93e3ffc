package com.calbevik.app.android.settingtool.appbase.backend;

import app.bluetooth.device.DeviceRegistry;
import app.service.bridge.BridgeService;
import app.setting.android.app.common.base.backend.BackendController;

/**
 * Service entry point whose device registry is a BackendController bound to this service.
 */
public class ServiceMain extends BridgeService {

    @Override
    public String getLogTag() {
        return "ServiceMain";
    }

    @Override
    protected DeviceRegistry createController() {
        return new BackendController(this);
    }
}
