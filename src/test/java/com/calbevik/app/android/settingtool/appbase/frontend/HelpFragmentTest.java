/*
 * Robolectric test of the help page, tagged FragmentHelp, opened from the home screen's help
 * button. Its firmware update button refuses while no device is connected, showing the
 * connect_device_first toast and adding no DialogFirmwareUpdate. Back then removes the page and
 * leaves home visible.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Help page: opened from home, its firmware update, Back. */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    @Test
    public void helpOpensAsksToConnectBeforeAnUpdateAndBackReturnsHome() throws Exception {
        Phone phone = new Phone().start();
        FragmentManager fragments = phone.getActivity().getSupportFragmentManager();
        Fragment home = fragments.findFragmentByTag(FragmentMain.class.getName());

        home.getView().findViewById(ViewIds.action_help).performClick();
        phone.run(Duration.ZERO);
        // The page must be a HelpFragment and already visible after a zero-length run.
        Fragment help = fragments.findFragmentByTag("FragmentHelp");
        assertTrue(help instanceof HelpFragment);
        assertTrue(help.isVisible());

        help.getView().findViewById(ViewIds.action_firmware_update).performClick();
        phone.run(Duration.ZERO);
        assertEquals(phone.getActivity().getString(StringIds.connect_device_first), ShadowToast.getTextOfLatestToast());
        assertNull(fragments.findFragmentByTag("DialogFirmwareUpdate"));

        help.getView().findViewById(ViewIds.action_back).performClick();
        phone.run(Duration.ZERO);
        // Back removes the fragment rather than hiding it, so looking up its tag returns null.
        assertNull(fragments.findFragmentByTag("FragmentHelp"));
        assertTrue(fragments.findFragmentByTag(FragmentMain.class.getName()).isVisible());
    }
}
