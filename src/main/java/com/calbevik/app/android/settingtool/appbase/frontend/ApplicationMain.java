/*
 * Application subclass that supplies a FirmwareChecker as the service delegate and wraps its base
 * context through LocaleHelper, so the stored language applies application-wide as well as in
 * ActivityMain.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.content.Context;

import app.dialog.AppBase;
import app.dialog.LocaleHelper;
import app.service.bridge.ServiceDelegate;

public class ApplicationMain extends AppBase {
    @Override
    protected ServiceDelegate.Delegate createServiceDelegate() {
        return new FirmwareChecker();
    }

    @Override
    protected String getAppTag() {
        return "ApplicationMain";
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
