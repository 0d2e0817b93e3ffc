package com.calbevik.app.android.settingtool.appbase.frontend;

import app.lifecycle.Lifecycle;

/**
 * ActivityMain's presenter; the main screen gives it no work of its own.
 */
class MainLifecycle implements Lifecycle {
    /**
     * All four callbacks are empty, so the order or number of calls has no effect.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
