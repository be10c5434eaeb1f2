/*
 * Tests the playlist page of PlayerActivity, a PagePlayerListView holding an REListView whose rows
 * are SlideView items. The player, page and list are kept in fields: openPage() starts the player
 * only on first use, then reopens the page and looks the views up again. The other helpers act on
 * those fields, so openPage() must run first. filter() types into the page's SearchView,
 * slideOpen() drives a left swipe to expose a row's buttons, and chooseList() picks a list from a
 * popup by child position. Some tests restart with freshApp() and startApp() to check what
 * persists.
 */
package com.dalberel.molin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.dalberel.molin.core.AppState;
import com.dalberel.molin.ui.SlideView;
import com.dalberel.molin.ui.REListView;
import com.dalberel.molin.ui.view.PagePlayerListView;
import com.nicesongs.learnenglishnews.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


public class PlaylistPageTest extends AppTestBase {
    private PlayerActivity player;
    private PagePlayerListView page;
    private REListView list;

    private void openPage() throws Exception {
        // JUnit builds a new instance for each test method, so player is null at the start of each
        // test and set only once within it.
        if (player == null) {
            player = startPlayer();
        }
        player.findViewById(R.id.btn_playlist).performClick();
        page = player.findViewById(R.id.page_playlist);
        list = page.findViewById(R.id.listview_musiclist);
        // Idling lets the list lay out rows before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void filter(String text, int rows) throws Exception {
        ((SearchView) page.findViewById(R.id.search_palyer_list)).setQuery(text, false);
        // The count is polled because the filter may apply after setQuery returns; the idle then
        // lays out the new rows.
        runUntil(() -> list.getAdapter().getCount() == rows);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Slides the row at position to the left, as a finger would, and returns it. */
    private SlideView slideOpen(int position) {
        // getChildAt counts only visible children, so the first visible position is subtracted.
        // For example, position 3 with first visible 1 is child 2.
        SlideView row = (SlideView) list.getChildAt(position - list.getFirstVisiblePosition());
        // The touch runs across the row's vertical middle, so every event lands on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // The finger starts at 90% of the width and moves 40 px every 30 ms for eight steps, then
        // lifts 320 px left at 300 ms. For a list 1000 px wide, that is 900 down to 580.
        float from = list.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, from - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, from - 320, y, 0));
        // A positive scrollX on the row's first child shows the content moved left to reveal the
        // buttons.
        assertTrue("row slid open", row.getChildAt(0).getScrollX() > 0);
        return row;
    }

    /**
     * mode is the child index in the popup; the asserts show 0 as the favourites and 1 as the
     * default list.
     */
    private void chooseList(int mode) {
        page.findViewById(R.id.musiclist_switchList).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String playing() {
        return ((TextView) player.findViewById(R.id.player_title)).getText().toString();
    }

    /** Filter, tap plays, slide to favourite and delete, switch lists, the mode kept. */
    @Test
    public void playlistPageFiltersPlaysFavouritesDeletesAndSwitches() throws Exception {
        AppState state = AppState.getInstance();
        openPage();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.player_controls).getVisibility());
        // Green matches one title; an empty query brings back all six.
        filter("Green", 1);
        filter("", 6);
        // Rows past the page size show grey while ads are on.
        state.pageSize = 5;
        // Index 5 is the sixth row, the first one past a page size of 5. getView builds it fresh,
        // so it need not be on screen.
        assertEquals(Color.GRAY, ((TextView) list.getAdapter().getView(5, null, list).findViewById(R.id.songTitle)).getCurrentTextColor());

        // Row 3 of the unfiltered list is Green Hills; the tap closes the page and brings the
        // controls back.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals("Green Hills", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_controls).getVisibility());

        openPage();
        // Row 0 is Morning News, which becomes the only favourite.
        slideOpen(0).findViewById(R.id.slide_favorite).performClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("Morning News|", titles(state.secondaryPlaylist));
        // Row 1 is City Lights, and deleting it leaves five songs in the default list.
        slideOpen(1).findViewById(R.id.slide_delete).performClick();
        assertEquals("Morning News|Rainy Day|Green Hills|Ocean Song|Night Train|", titles(state.primaryPlaylist));

        chooseList(0);
        assertEquals("My favourites", ((TextView) page.findViewById(R.id.musiclist_switchTxt)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        // performClick calls the button directly, so the favourite row need not be slid open
        // first.
        list.getChildAt(0).findViewById(R.id.slide_favorite).performClick();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("", titles(state.secondaryPlaylist));
        chooseList(1);
        // Back on the default list, five rows remain after the earlier delete.
        assertEquals(5, list.getAdapter().getCount());

        // Favourites are chosen just before the restart. freshApp() sets activePlaylist to 1, so
        // reading 0 after startApp() shows the choice was saved and restored.
        chooseList(0);
        freshApp();
        startApp();
        assertEquals(0, AppState.Settings.activePlaylist);
    }

    /** A favourite is still there when the app starts again and reopens its database. */
    @Test
    public void favouritesAreKeptAcrossRestarts() throws Exception {
        openPage();
        // Row 2 is Rainy Day. After the restart, its FavoritesDatabase instance is dropped, so the
        // list is read again.
        list.getChildAt(2).findViewById(R.id.slide_favorite).performClick();
        freshApp();
        startApp();
        assertEquals("Rainy Day|", titles(AppState.getInstance().secondaryPlaylist));
    }

    /** Deleting a favourite while a filter is on removes it from the favourites alone. */
    @Test
    public void deletingAFilteredFavouriteLeavesTheDefaultList() throws Exception {
        AppState state = AppState.getInstance();
        openPage();
        // Rows 0 and 1, Morning News and City Lights, become favourites before the favourites list
        // is shown and filtered to City Lights.
        list.getChildAt(0).findViewById(R.id.slide_favorite).performClick();
        list.getChildAt(1).findViewById(R.id.slide_favorite).performClick();
        chooseList(0);
        filter("City", 1);
        slideOpen(0).findViewById(R.id.slide_delete).performClick();
        assertEquals("Morning News|", titles(state.secondaryPlaylist));
        assertEquals(6, state.primaryPlaylist.size());
    }

    /** A tap plays the song its row shows after a filter, a delete or a switch of lists. */
    @Test
    public void tapsPlayTheSongTheRowShows() throws Exception {
        AppState state = AppState.getInstance();
        openPage();
        // 4 is Ocean Song's full-list index, though it is filtered row 0.
        filter("Ocean", 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Ocean Song", playing());
        assertEquals(4, state.selectedIndex);

        openPage();
        filter("", 6);
        // Deleting row 0, Morning News, moves Night Train from index 5 to 4, which the search tap
        // then plays.
        slideOpen(0).findViewById(R.id.slide_delete).performClick();
        player.findViewById(R.id.btn_search).performClick();
        View search = player.findViewById(R.id.page_search);
        ListView found = search.findViewById(R.id.listview_search_musiclist);
        ((SearchView) search.findViewById(R.id.search_palyer_searchlist)).setQuery("Night", false);
        runUntil(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertEquals("Night Train", playing());
        assertEquals(4, state.selectedIndex);

        openPage();
        // After that delete, row 2 is Green Hills. The search view found earlier is reused below.
        list.getChildAt(2).findViewById(R.id.slide_favorite).performClick();
        chooseList(0);
        player.findViewById(R.id.btn_search).performClick();
        ((SearchView) search.findViewById(R.id.search_palyer_searchlist)).setQuery("Green", false);
        runUntil(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertEquals("Green Hills", playing());

        player.findViewById(R.id.btn_songs).performClick();
        Intent request = shadowOf(player).getNextStartedActivityForResult().intent;
        MusicListActivity songList = Robolectric.buildActivity(MusicListActivity.class, request).setup().get();
        ListView songs = songList.findViewById(R.id.listview_musiclist);
        // Row 1 of the song list is Rainy Day once Morning News is gone. Playing it there switches
        // the active list back to 1, the default list.
        songs.performItemClick(songs.getChildAt(1), 1, 1);
        shadowOf(player).receiveResult(request, 100, shadowOf(songList).getResultIntent());
        assertEquals("Rainy Day", playing());
        assertEquals(1, AppState.Settings.activePlaylist);
        assertEquals("Default list", ((TextView) page.findViewById(R.id.musiclist_switchTxt)).getText().toString());
    }
}
