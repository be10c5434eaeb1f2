/*
 * Tests two overlay pages of PlayerActivity, search and settings, each reached through
 * startPlayer(). The search test types a query, waits for the filtered adapter to settle at one
 * row, and checks that tapping it updates the title, the selected index and which page is visible.
 * The settings test taps each of the four rows once. It then checks the saved preferences, the
 * static AppState.Settings values and the row titles. Finally it uses the looper clock to show
 * that the sleep timer stops playback between 14 and 16 minutes.
 */
package com.dalberel.molin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.dalberel.molin.core.AppState;
import com.dalberel.molin.ui.adapter.SettingItem;
import com.nicesongs.learnenglishnews.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

public class PagesTest extends AppTestBase {

    /** The search page filters by title and a tap plays the song found. */
    @Test
    public void searchPageFiltersAndPlaysTheSongTapped() throws Exception {
        PlayerActivity player = startPlayer();
        player.findViewById(R.id.btn_search).performClick();
        View page = player.findViewById(R.id.page_search);
        ListView list = page.findViewById(R.id.listview_search_musiclist);
        assertEquals(View.VISIBLE, page.getVisibility());

        ((SearchView) page.findViewById(R.id.search_palyer_searchlist)).setQuery("Ocean", false);
        // The filter may apply after setQuery returns, so the row count is polled.
        runUntil(() -> list.getAdapter().getCount() == 1);
        // The row view is built fresh from the adapter, and position 0 is the first row of the
        // filtered list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertEquals("Ocean Song", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
        // 4 is Ocean Song's place in the full list, so the tap on filtered row 0 is mapped back to
        // it.
        assertEquals(4, AppState.getInstance().selectedIndex);
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_controls).getVisibility());
    }

    /** Each settings row's tap is saved and applied; the sleep row restarts the sleep timer. */
    @Test
    public void settingsRowsSaveAndApplyEachTap() throws Exception {
        // A 30-minute stream outlasts the 15-minute sleep timer, so a stop at 16 minutes can only
        // come from the timer and not from the song ending.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30 * 60000, 0));
        PlayerActivity player = startPlayer();
        player.findViewById(R.id.btn_settings).performClick();
        ListView rows = player.findViewById(R.id.page_setting).findViewById(R.id.settingList_Top);
        // Idling lets the list lay out its rows; getChildAt returns only laid-out children.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, rows.getAdapter().getCount());
        SharedPreferences prefs = getApplicationPrefs();

        // One tap on each row, 0 to 3.
        for (int position = 0; position < 4; position++) {
            rows.performItemClick(rows.getChildAt(position), position, position);
        }
        // After one tap each, lock background reads 0, sleep is 15 minutes at option index 1, the
        // background switch is 180 s and lyrics canvas reads 0.
        assertEquals(0, prefs.getInt("music_lockbg", -1));
        assertFalse(AppState.Settings.enableLockBackground);
        assertEquals(15, prefs.getInt("music_sleep_setting", -1));
        assertEquals(1, prefs.getInt("music_sleep_setting_index", -1));
        assertEquals(15, AppState.Settings.sleepMinutes);
        assertEquals("Sleep timer: 15 min", ((SettingItem) rows.getAdapter().getItem(1)).getTitle());
        assertEquals(180, prefs.getInt("music_bg_switch", -1));
        assertEquals(180, AppState.Settings.bgSwitchSeconds);
        assertEquals("Background switch: every 180 s", ((SettingItem) rows.getAdapter().getItem(2)).getTitle());
        assertEquals(0, prefs.getInt("music_lrc_canvas", -1));
        assertFalse(AppState.Settings.enableLrcCanvas);
        // The sleep row reports -1 as its switch value, unlike the rows that flip between 0 and 1.
        assertEquals(-1, ((SettingItem) rows.getAdapter().getItem(1)).getSwitchValue());

        // The timer was restarted by the sleep row's tap, so it is still playing at 14 minutes and
        // stopped by 16.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(player.isPlayingNow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(player.isPlayingNow());

        // A second tap on row 0 flips lock background from 0 back to 1.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(1, prefs.getInt("music_lockbg", -1));
        assertTrue(AppState.Settings.enableLockBackground);
    }
}
