/*
 * Robolectric tests of how the home screen turns the controller's sensor words into text and
 * colours. Each test first connects a fresh Phone through connect. notify then sets sensor words
 * on StandInController and runs one second so a state notification reaches the app. The tests read
 * either the state button, which follows word 0, or rows of the parameter list. Row 6 holds the
 * faults from words 7 and 8, and rows 0 to 5 hold the scaled values of words 1 to 6.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resource.ids.ColorIds;
import app.resource.ids.ViewIds;

import controller.StandInController;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home screen's reading of the controller's state notifications, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMainTest {

    /**
     * Both fields are set by connect, which every test calls first.
     */
    private Phone phone;
    private View home;

    private void connect() throws Exception {
        phone = new Phone().start().connectController();
        home = phone.getActivity().getSupportFragmentManager()
                .findFragmentByTag(FragmentMain.class.getName()).getView();
    }

    /** Puts sensor values on the stand-in and lets its next state notification arrive. */
    private void notify(int... sensorAndValue) {
        StandInController controller = phone.getController();
        // Arguments come in sensor and value pairs; an odd count makes the last i + 1 index out of
        // bounds.
        for (int i = 0; i < sensorAndValue.length; i += 2) {
            controller.setSensor(sensorAndValue[i], sensorAndValue[i + 1]);
        }
        phone.run(Duration.ofSeconds(1));
    }

    /**
     * Asks the adapter for a new view of the row each time (no view to reuse), so it reflects the
     * latest data, and returns its value TextView.
     */
    private TextView parameter(int row) {
        ListView list = home.findViewById(ViewIds.list);
        return list.getAdapter().getView(row, null, list).findViewById(ViewIds.value);
    }

    private int color(int id) {
        return ContextCompat.getColor(phone.getActivity(), id);
    }

    @Test
    public void stateCodeGivesTextAndColours() throws Exception {
        connect();
        // Each case gives a state code, the expected button text, and a flag: true for the ok
        // colours, false for the error colours, null for the not-connected colours; codes 2 and 28
        // both read Not connected.
        Object[][] cases = {
                {0, "Restarting", false}, {1, "System error", false}, {3, "Throttle error", false},
                {4, "Hall test", false}, {20, "E-brake", false}, {21, "Brake", false},
                {22, "Regenerative braking", false}, {23, "Running, flux weakening on", true},
                {24, "Running, flux weakening off", true}, {25, "Reverse", false},
                {26, "Anti-rollback brake", false}, {27, "Anti-theft", false},
                {2, "Not connected", null}, {28, "Not connected", null}};
        TextView button = home.findViewById(ViewIds.action_device_list);
        // The button's fill is the solid_color_rectangle layer inside its LayerDrawable
        // background, read as a GradientDrawable colour.
        GradientDrawable background = (GradientDrawable) ((LayerDrawable) button.getBackground())
                .findDrawableByLayerId(ViewIds.solid_color_rectangle);
        for (Object[] c : cases) {
            notify(0, (Integer) c[0]);
            String code = "state " + c[0];
            assertEquals(code, c[1], button.getText().toString());
            // The flag selects the text colour and the fill colour from the same group, so both
            // must match for each code.
            int text = c[2] == null ? ColorIds.device_state_not_connected_text
                    : (Boolean) c[2] ? ColorIds.device_state_ok_text : ColorIds.device_state_error_text;
            int fill = c[2] == null ? ColorIds.device_state_not_connected_bg
                    : (Boolean) c[2] ? ColorIds.device_state_ok_bg : ColorIds.device_state_error_bg;
            assertEquals(code, color(text), button.getCurrentTextColor());
            assertEquals(code, color(fill), background.getColor().getDefaultColor());
        }
    }

    @Test
    public void faultBitsGiveTheirTextsInRed() throws Exception {
        connect();
        // Expected text for each bit of words 7 and 8; a null entry means that bit alone should
        // leave the row reading No fault.
        String[] word7 = new String[16];
        word7[1] = "Under voltage";
        word7[2] = "Over voltage";
        word7[4] = "Motor overheated";
        word7[5] = "Controller overheated";
        word7[7] = "Controller over current";
        word7[8] = "Overload";
        word7[10] = "Store error";
        word7[12] = "Hall sensor error";
        String[] word8 = new String[16];
        word8[3] = "Motor blocked";
        word8[4] = "Reset error";
        for (int bit = 0; bit < 16; bit++) {
            // Sets one bit of word 7 and clears word 8, so each bit is checked on its own.
            notify(7, 1 << bit, 8, 0);
            assertFault("word 7 bit " + bit, word7[bit]);
        }
        for (int bit = 0; bit < 16; bit++) {
            notify(7, 0, 8, 1 << bit);
            assertFault("word 8 bit " + bit, word8[bit]);
        }
        // Two bits in each word at once: the texts are joined by single spaces, word 7's bits
        // before word 8's, lower bit first.
        notify(7, (1 << 2) | (1 << 12), 8, (1 << 3) | (1 << 4));
        assertFault("together", "Over voltage Hall sensor error Motor blocked Reset error");
    }

    private void assertFault(String what, String expected) {
        // Row 6 of the parameter list is the fault row.
        TextView fault = parameter(6);
        assertEquals(what, expected == null ? "No fault" : expected, fault.getText().toString());
        // The fault row uses colorPrimary when there is no fault and red otherwise.
        assertEquals(what, color(expected == null ? ColorIds.colorPrimary : ColorIds.red),
                fault.getCurrentTextColor());
    }

    @Test
    public void valuesAreReadFromTheirWordsAndScaled() throws Exception {
        connect();
        notify(1, 32767, 2, -12, 3, 85, 4, 1234, 5, 5, 6, 16384);
        // Rows show words 1, 4, 5, 6, 2, 3 in that order. Word 1 is scaled by 600 / 32767 (32767
        // gives 600.00) and word 6 by 5 / 32767 (16384 gives 2.50), both to two decimals; the
        // other words are shown whole, negatives included.
        String[] expected = {"600.00", "1234", "5", "2.50", "-12", "85"};
        for (int row = 0; row < expected.length; row++) {
            assertEquals("row " + row, expected[row], parameter(row).getText().toString());
        }
        // 16384 x 600 / 32767 is 300.009, shown as 300.01, which a divisor of 32768 would not
        // give; 32735 x 5 / 32767 is 4.995, rounded up to 5.00.
        notify(1, 16384, 6, 32735);
        assertEquals("300.01", parameter(0).getText().toString());
        assertEquals("5.00", parameter(3).getText().toString());
    }
}
