/*
 * Robolectric tests of DebugFragment, the page tagged FragmentDebug. The home button refuses to
 * open it until a device is connected. Once open, the page shows the controller's debug words,
 * writes edits back to them, runs the hall test, stores, and returns home. Each edit is checked on
 * both sides: in the words StandInController reports through getDebugWord and in the text the page
 * shows afterward.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

import controller.StandInController;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The debug page with the stand-in connected: values shown, one edit saved, Store, Back. */
@RunWith(RobolectricTestRunner.class)
public class DebugPageTest {

    @Test
    public void debugPageShowsEditsStoresAndGoesBack() throws Exception {
        Phone phone = new Phone().start();
        // new Phone() brings its own controller, fetched here so its debug words can be read
        // later.
        StandInController controller = phone.getController();
        FragmentManager fragments = phone.getActivity().getSupportFragmentManager();
        Fragment home = fragments.findFragmentByTag(FragmentMain.class.getName());
        home.getView().findViewById(ViewIds.action_debug).performClick();
        phone.run(Duration.ZERO);
        // Without a connection the debug button only shows a toast, and no FragmentDebug is added.
        assertEquals("Please connect a device first.", ShadowToast.getTextOfLatestToast());
        assertNull(fragments.findFragmentByTag("FragmentDebug"));

        phone.connectController();
        home.getView().findViewById(ViewIds.action_debug).performClick();
        phone.run(Duration.ZERO);

        Fragment debug = fragments.findFragmentByTag("FragmentDebug");
        assertTrue(debug instanceof DebugFragment);
        View page = debug.getView();
        // Factory words: scale factor 100, hall test off, normal run, given current 546, angle 0.
        assertEquals("100", text(page, ViewIds.value_scale_factor));
        // Word 6 holds the given current: 546 x 0.018311106 is 9.998, printed with two decimals as
        // 10.00.
        assertEquals("10.00", text(page, ViewIds.value_given_current));
        assertEquals("0", text(page, ViewIds.value_hall_deviation_angle));
        // The work mode is shown with the same text as the normal-run radio button's label.
        assertEquals(((RadioButton) page.findViewById(ViewIds.radio_normal_run)).getText().toString(),
                text(page, ViewIds.value_work_mode));
        assertEquals(false, ((Switch) page.findViewById(ViewIds.switch_hall_test)).isChecked());
        assertEquals("Not started", text(page, ViewIds.value_test_state));

        page.findViewById(ViewIds.layout_scale_factor_value).performClick();
        // Tapping the value row opens its editor layout.
        assertEquals(View.VISIBLE, page.findViewById(ViewIds.layout_scale_factor_edit).getVisibility());
        ((EditText) page.findViewById(ViewIds.edit_scale_factor)).setText("120");
        page.findViewById(ViewIds.action_save_scale_factor).performClick();
        phone.run(Duration.ofMillis(200));
        // Word 0 takes the new scale factor while word 6 keeps its factory 546, so the save wrote
        // only its own word.
        assertEquals(120, controller.getDebugWord(0));
        assertEquals(546, controller.getDebugWord(6));
        assertEquals("120", text(page, ViewIds.value_scale_factor));

        // The work mode radio and the hall test switch write at once; the test state follows.
        ((RadioButton) page.findViewById(ViewIds.radio_test_mode)).performClick();
        phone.run(Duration.ofMillis(100));
        // Word 4 is the work mode, set to 1 by the test-mode radio; word 2 is the hall test
        // switch, 1 when it is on.
        assertEquals(1, controller.getDebugWord(4));
        page.findViewById(ViewIds.switch_hall_test).performClick();
        phone.run(Duration.ofMillis(100));
        assertEquals(1, controller.getDebugWord(2));
        // The test state reads on going 100 ms after the switch and Passed after another 500 ms.
        assertEquals(phone.getActivity().getString(StringIds.test_state_on_going), text(page, ViewIds.value_test_state));
        phone.run(Duration.ofMillis(500));
        assertEquals("Passed", text(page, ViewIds.value_test_state));

        page.findViewById(ViewIds.action_store).performClick();
        phone.run(Duration.ofMillis(200));
        assertEquals("Done.", ShadowToast.getTextOfLatestToast());

        page.findViewById(ViewIds.action_back).performClick();
        phone.run(Duration.ZERO);
        assertTrue(fragments.findFragmentByTag(FragmentMain.class.getName()).isVisible());
    }

    /** Put up with no device selected (the home screen's button refuses to), the page closes. */
    @Test
    public void debugPageClosesWithNoDeviceSelected() throws Exception {
        Phone phone = new Phone().start();
        FragmentManager fragments = phone.getActivity().getSupportFragmentManager();
        // Adds the page directly, bypassing the home button's connection check, to see how the
        // page itself reacts.
        fragments.beginTransaction().replace(ViewIds.activity_main_container, new DebugFragment(), "FragmentDebug")
                .addToBackStack(null).commit();
        phone.run(Duration.ZERO);
        // The page removes itself and the home screen is visible again.
        assertNull(fragments.findFragmentByTag("FragmentDebug"));
        assertTrue(fragments.findFragmentByTag(FragmentMain.class.getName()).isVisible());
    }

    /**
     * The given current is shown as raw x 0.018311106 and written as the typed value / 0.018311106,
     * rounded, so saving the shown value again keeps it.
     */
    @Test
    public void givenCurrentIsScaledBy0018311106() throws Exception {
        Phone phone = new Phone().start().connectController();
        Fragment home = phone.getActivity().getSupportFragmentManager().findFragmentByTag(FragmentMain.class.getName());
        home.getView().findViewById(ViewIds.action_debug).performClick();
        phone.run(Duration.ZERO);
        View page = phone.getActivity().getSupportFragmentManager().findFragmentByTag("FragmentDebug").getView();
        // 500 A is 27305.8 raw (27306.7 with 600 / 32768).
        ((EditText) page.findViewById(ViewIds.edit_given_current)).setText("500");
        page.findViewById(ViewIds.action_save_given_current).performClick();
        phone.run(Duration.ofMillis(200));
        // The stored raw value is 27306, and it is shown back as 27306 x 0.018311106 = 500.003,
        // printed as 500.00.
        assertEquals(27306, phone.getController().getDebugWord(6));
        assertEquals("500.00", text(page, ViewIds.value_given_current));
        // Saving the shown 500.00 again gives the same 27306, so repeated saves do not drift.
        page.findViewById(ViewIds.action_save_given_current).performClick();
        phone.run(Duration.ofMillis(200));
        assertEquals(27306, phone.getController().getDebugWord(6));
    }

    /**
     * Same helper as in ConnectTest: the view must exist and be a TextView.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
