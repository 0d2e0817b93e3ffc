/*
 * Launches the app on a Robolectric phone and checks the start sequence. Before the splash step
 * runs, only the welcome fragment is present. After it runs, the main fragment is visible, the
 * welcome fragment is gone, and the device label shows the not-connected text above a parameter
 * list.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start as a phone runs it: launch, splash, home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchShowsSplashThenHomeScreen() throws Exception {
        Phone phone = new Phone().launch();
        ActivityMain activity = phone.getActivity();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The welcome fragment is found by a literal tag and the main fragment by its class name,
        // so each lookup only succeeds if the activity adds the fragment under that same tag.
        assertNotNull(fragments.findFragmentByTag("FragmentWelcome"));
        assertNull(fragments.findFragmentByTag(FragmentMain.class.getName()));

        // Runs the splash step; until then the home fragment must not exist, as the assertion
        // above checks.
        phone.run(Phone.SPLASH);

        Fragment home = fragments.findFragmentByTag(FragmentMain.class.getName());
        assertTrue(home instanceof FragmentMain);
        assertTrue(home.isVisible());
        assertNull(fragments.findFragmentByTag("FragmentWelcome"));
        TextView device = home.getView().findViewById(ViewIds.action_device_list);
        // Compares against the string resource and then against the literal English text, so the
        // default-locale wording is pinned as well.
        assertEquals(activity.getString(StringIds.not_connected), device.getText().toString());
        assertEquals("Not connected", device.getText().toString());
        ListView parameters = home.getView().findViewById(ViewIds.list);
        assertTrue(parameters.isShown());
        // With no device connected, the list adapter still holds seven rows.
        assertEquals(7, parameters.getAdapter().getCount());
    }
}
