/*
 * Robolectric test of the home screen's language button. It collects every non-empty text on the
 * home screen and in its parameter rows, both before and after the switch. The test checks that
 * each text changed while the count stayed the same. A new Phone then shows the Chinese choice was
 * kept, and pressing the button again gives back exactly the English texts. The switch takes
 * effect by recreating the activity, which passes through the welcome screen before home returns.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.resource.ids.ViewIds;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen's language button: English <-> Chinese, applied by recreating, kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void languageButtonSwitchesEveryStringAndTheChoiceHoldsAtTheNextStart() throws Exception {
        Phone phone = new Phone().start();
        ActivityMain english = phone.getActivity();
        List<String> englishTexts = homeTexts(phone);
        assertEquals("Not connected", englishTexts.get(0));

        home(phone).findViewById(ViewIds.action_change_language).performClick();
        // After 499 ms the activity is the same object and one more ms replaces it, so the
        // recreation is due exactly 500 ms after the click.
        phone.run(Duration.ofMillis(499));
        assertSame(english, phone.getActivity());
        phone.run(Duration.ofMillis(1));
        assertNotSame(english, phone.getActivity());
        // The recreated activity starts on FragmentWelcome; running for Phone.SPLASH brings home
        // back so its texts can be read.
        assertNotNull(phone.getActivity().getSupportFragmentManager().findFragmentByTag("FragmentWelcome"));
        phone.run(Phone.SPLASH);

        List<String> chineseTexts = homeTexts(phone);
        assertEquals("未连接", chineseTexts.get(0));
        assertEquals(englishTexts.size(), chineseTexts.size());
        // Texts are compared index by index, which relies on both lists being collected in the
        // same view order.
        for (int i = 0; i < englishTexts.size(); i++) {
            assertNotEquals(englishTexts.get(i), chineseTexts.get(i));
        }

        // The next start keeps Chinese; the button then switches back to English.
        phone.getActivityController().pause().stop().destroy();
        Phone next = new Phone().start();
        assertEquals(chineseTexts, homeTexts(next));
        home(next).findViewById(ViewIds.action_change_language).performClick();
        next.run(Duration.ofMillis(500));
        next.run(Phone.SPLASH);
        assertEquals(englishTexts, homeTexts(next));
    }

    private static View home(Phone phone) {
        return phone.getActivity().getSupportFragmentManager()
                .findFragmentByTag(FragmentMain.class.getName()).getView();
    }

    /** The non-empty texts of the home screen, its buttons and every row of the parameter list. */
    private static List<String> homeTexts(Phone phone) {
        List<String> texts = new ArrayList<>();
        collect(home(phone), texts);
        ListView list = home(phone).findViewById(ViewIds.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Empty texts are skipped, so unlabelled text views are not counted.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // A ListView's own children are not walked; homeTexts collects the rows through the
        // adapter instead.
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
