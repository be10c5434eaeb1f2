/*
 * Robolectric tests of the welcome screen in the UK locale. One test swipes the pages with
 * synthetic touches and checks that the single disabled indicator follows the page. It then saves
 * Japanese through Start and checks the next activity, shows that a later launch goes to the
 * player, and shows that Back on a new welcome screen kills the process. The other test calls
 * onPosition directly to show that out-of-range or repeated moves change nothing.
 */
package com.dalberel.molin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dalberel.molin.ui.layout.REScrollLayout;
import com.nicesongs.learnenglishnews.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Locale;

public class WelcomeTest extends AppTestBase {

    /**
     * One drag along the vertical middle: a down, then ten moves 40 ms apart that each cover a
     * tenth of the way, then an up 40 ms later; from 900 to 100 the moves fall at 820, 740 and on
     * down to 100.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * Index of the one disabled child, or -1 if none is disabled; a second disabled child fails
     * the test at the assertion below.
     */
    private static int disabledIndicator(ViewGroup indicators) {
        int found = -1;
        for (int i = 0; i < indicators.getChildCount(); i++) {
            if (!indicators.getChildAt(i).isEnabled()) {
                assertEquals("one disabled indicator", -1, found);
                found = i;
            }
        }
        return found;
    }

    /**
     * setup runs the activity through create, start and resume on the launch intent.
     */
    private static WelcomeActivity openWelcome() throws Exception {
        Locale.setDefault(Locale.UK);
        Intent next = startApp();
        return Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
    }

    /** Pages and indicators, a language picked, Start opens the player; Back ends the app. */
    @Test
    public void welcomeSavesTheLanguageAndOpensThePlayer() throws Exception {
        WelcomeActivity welcome = openWelcome();
        REScrollLayout pages = welcome.findViewById(R.id.welcomeConlayout);
        ViewGroup indicators = welcome.findViewById(R.id.llayout);
        // At launch, the first page is marked by disabled indicator 0.
        assertEquals(0, disabledIndicator(indicators));

        // A right-to-left swipe over 80% of the width; the second of looper time below lets the
        // scroll settle before the checks.
        drag(pages, pages.getWidth() * 0.9f, pages.getWidth() * 0.1f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, disabledIndicator(indicators));
        // Page 1 sits one full width along.
        assertEquals(pages.getWidth(), pages.getScrollX());

        ((RadioGroup) welcome.findViewById(R.id.welcomeSelLanguage)).check(R.id.lang_ja);
        welcome.findViewById(R.id.startBtn).performClick();
        assertEquals("ja", welcome.getSharedPreferences(PREFS, 0).getString("music_language", ""));
        assertEquals(PlayerActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        assertEquals(PlayerActivity.class.getName(), startApp().getComponent().getClassName());

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Checked first, so the kill is shown to come from the Back key.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A page out of range, or the page already shown, leaves the indicators as they are. */
    @Test
    public void indicatorsIgnoreOutOfRangeAndSamePageMoves() throws Exception {
        WelcomeActivity welcome = openWelcome();
        ViewGroup indicators = welcome.findViewById(R.id.llayout);
        // After the move to page 2, the out-of-range 3 and -1 and the repeated 2 must leave index
        // 2 as the one disabled indicator.
        welcome.onPosition(2);
        welcome.onPosition(3);
        welcome.onPosition(-1);
        welcome.onPosition(2);
        assertEquals(2, disabledIndicator(indicators));
    }
}
