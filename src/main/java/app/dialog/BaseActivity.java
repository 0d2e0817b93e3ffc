/*
 * Activity base that logs its lifecycle callbacks under the subclass tag and enables Stetho in
 * debug builds. It also lets an optional key listener see key presses before the default handling
 * does.
 */
package app.dialog;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.stetho.Stetho;

import app.util.AppLog;

abstract public class BaseActivity extends AppCompatActivity {
    abstract protected String getLogTag();

    /**
     * Optional interceptor consulted by onKeyDown; while it is null, key events go straight to the
     * superclass.
     */
    private KeyDownListener keyDownListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.debug(getLogTag(), "onCreate(" + savedInstanceState + ")");

        super.onCreate(savedInstanceState);

        // Stetho is initialised only when the DEBUG config resource is true, and this is checked
        // on every activity creation.
        if (getResources().getBoolean(ConfigIds.DEBUG)) {
            Stetho.initializeWithDefaults(this);
        }
    }

    @Override
    protected void onDestroy() {
        AppLog.debug(getLogTag(), "onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AppLog.debug(getLogTag(), "onPause()");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        AppLog.debug(getLogTag(), "onRestart()");
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        AppLog.debug(getLogTag(), "onRestoreInstanceState(" + savedInstanceState + ")");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppLog.debug(getLogTag(), "onResume()");
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLog.debug(getLogTag(), "onSaveInstanceState(" + outState + ")");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        AppLog.debug(getLogTag(), "onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        AppLog.debug(getLogTag(), "onStop()");
        super.onStop();
    }

    /* KeyDownListener */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener sees the event first. Returning true consumes it; returning false falls
        // through to the default handling.
        if (keyDownListener != null) {
            if (keyDownListener.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Implementations return true when they have handled the key and the activity should do
     * nothing more with it.
     */
    public interface KeyDownListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

}
