/*
 * Hosts one fragment container and answers the base activity's hooks with fixed choices:
 * ServiceMain as the service, welcome shown, location required, a MainLifecycle presenter and a
 * SelectingDeviceManager. The welcome fragment fills the container first, and then the main
 * fragment named by a string resource replaces it. The activity also toggles the stored language
 * and recreates itself. It keeps a home-screen weight that FragmentMain saves when its view is
 * destroyed and restores when the view is created.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.content.Context;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calbevik.app.android.settingtool.appbase.backend.ServiceMain;

import java.util.Locale;

import app.dialog.BleActivity;
import app.dialog.LocaleHelper;
import app.device.foreground.DeviceManager;
import app.lifecycle.Lifecycle;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

public class ActivityMain extends BleActivity {
    /**
     * -1 means nothing has been saved yet; FragmentMain only restores a weight that is zero or
     * more.
     */
    private float homeWeight = -1f;

    @Override
    protected String getLogTag() {
        return "ActivityMain";
    }

    @Override
    protected Class getServiceClass() {
        return ServiceMain.class;
    }

    @Override
    protected boolean shouldShowWelcome() {
        return true;
    }

    @Override
    protected boolean isLocationRequired() {
        return true;
    }

    @Override
    protected Lifecycle createPresenter(AppCompatActivity activity) {
        return new MainLifecycle();
    }

    @Override
    protected DeviceManager createDeviceManager(AppCompatActivity activity) {
        return new SelectingDeviceManager(activity);
    }

    @Override
    protected void showMainFragment() {
        // The main fragment's class name is read from a string resource
        String fragmentClassName = getString(StringIds.fragmentMain);
        Fragment fragmentMain;
        try {
            // Reflection needs a public no-arg constructor. The cast sits inside the try, so an
            // unknown name, a class that is not a Fragment, or a failed instantiation is rethrown
            // unchecked and ends the activity.
            fragmentMain = (Fragment) Class.forName(fragmentClassName).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        FragmentTransaction transactionMain = getSupportFragmentManager().beginTransaction();
        transactionMain.replace(ViewIds.activity_main_container, fragmentMain, fragmentClassName);
        transactionMain.commit();
    }

    @Override
    protected void showWelcome() {
        // The welcome fragment fills the container until the main fragment replaces it.
        FragmentTransaction transactionWelcome = getSupportFragmentManager().beginTransaction();
        transactionWelcome.replace(ViewIds.activity_main_container, new WelcomeFragment(), "FragmentWelcome");
        transactionWelcome.commit();
    }

    public void switchLanguage() {
        String lang = LocaleHelper.getLanguage(this);

        Locale newLocale;
        // All three Locale constants have the language code "zh", so any stored Chinese turns into
        // English and anything else turns into Chinese; for example "zh" gives "en" and "fr" gives
        // "zh".
        if ((Locale.SIMPLIFIED_CHINESE.getLanguage().equals(lang)) ||
                (Locale.TRADITIONAL_CHINESE.getLanguage().equals(lang)) ||
                (Locale.CHINESE.getLanguage().equals(lang))) {
            newLocale = Locale.ENGLISH;
        } else {
            newLocale = Locale.CHINESE;
        }

        LocaleHelper.setLanguage(this, newLocale.getLanguage());
        // The Handler is bound to the calling thread's looper. Recreation passes through
        // attachBaseContext again, which wraps the context with the language just stored.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                recreate();
            }
        }, 500);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    public float getHomeWeight() {
        return homeWeight;
    }

    public void setHomeWeight(float homeWeight) {
        this.homeWeight = homeWeight;
    }
}
