/*
 * Configures the library welcome screen with a welcome delay value of 1500 and its own log tag.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

public class WelcomeFragment extends app.dialog.WelcomeFragment {
    @Override
    protected long getWelcomeDelay() {
        return 1500;
    }
    @Override
    protected String getLogTag() {
        return "FragmentWelcome";
    }
}
