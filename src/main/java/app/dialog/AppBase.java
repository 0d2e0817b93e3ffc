/*
 * Application base that, on startup, first sets up logging with the package name and version, then
 * installs the service delegate that the subclass builds.
 */
package app.dialog;

import android.content.pm.PackageManager;

import app.service.bridge.ServiceDelegate;
import app.util.AppLog;
import android.app.Application;

abstract public class AppBase extends Application {
    abstract protected String getAppTag();
    abstract protected ServiceDelegate.Delegate createServiceDelegate();

    @Override
    public void onCreate() {
        super.onCreate();

        initLog();

        installServiceDelegate();
    }

    private void installServiceDelegate() {
        ServiceDelegate.setDelegate(createServiceDelegate());
    }

    private void initLog() {
        try {
            // The last argument is the inverse of the DEBUG config flag.
            AppLog.init(getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName, !getResources().getBoolean(ConfigIds.DEBUG));
        } catch (PackageManager.NameNotFoundException e) {
            // When the package info is not found, AppLog.init is skipped and the exception is
            // logged under the subclass tag with an empty message.
            AppLog.errorThrowable(getAppTag(), "", e);
        }
    }
}
