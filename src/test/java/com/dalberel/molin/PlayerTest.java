/*
 * Tests PlayerActivity playback and what surrounds it: play and pause with the elapsed time, the
 * sleep timer, version checks, the ad slot, and a song chosen in MusicListActivity. Tests reach
 * the player through AppTestBase. They use startPlayer(), or startApp() then openPlayer() when
 * something must change between the two, such as a cached native ad or a broken address. App time
 * passes through idle() and runUntil(), both of which advance the main looper's clock.
 */
package com.dalberel.molin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.dalberel.molin.core.AppState;
import com.dalberel.molin.core.NativeAdLoader;
import com.dalberel.molin.fetch.PlaylistFetcher;
import com.dalberel.molin.fetch.VersionFetcher;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.nicesongs.learnenglishnews.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PlayerTest extends AppTestBase {

    /**
     * Moves the looper clock forward without waiting in real time.
     */
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static String text(PlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** The picked song plays with its title and time; pause, sleep timer, version, banner. */
    @Test
    public void playerPlaysPausesSleepsAndChecksItsVersion() throws Exception {
        // 30 minutes makes the total read 30:00, and the song outlasts the 16 minutes of the sleep
        // check.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30 * 60000, 0));
        getApplicationPrefs().edit().putString("music_language", "en").commit();
        Intent next = startApp();
        AppState state = AppState.getInstance();
        // freshApp() emptied the cache, and this ad is added between startApp() and openPlayer(),
        // so it is cached when the player is built.
        NativeAdLoader.Companion.getNativeAds().add(new UnifiedNativeAd() {
            public String getHeadline() { return "Native headline"; }
            public String getCallToAction() { return "Open"; }
            public MediaContent getMediaContent() { return null; }
        });
        PlayerActivity player = openPlayer(next);

        // The player takes its selected index from the songIndex extra that login put in the
        // Intent.
        assertEquals(next.getIntExtra("songIndex", -1), state.selectedIndex);
        assertEquals(state.getSongs().get(state.selectedIndex).getTitle(), text(player, R.id.player_title));
        idle(Duration.ofSeconds(65));
        // Playback starts a little after the player is built, because runUntil advances 200 ms per
        // round. So 65 s later the time reads 1:05 plus a few seconds, which the pattern 1:0x
        // accepts.
        assertTrue(text(player, R.id.player_time), text(player, R.id.player_time).matches("1:0\\d / 30:00"));
        Button playPause = player.findViewById(R.id.btn_play_pause);
        assertEquals("Pause", playPause.getText().toString());

        playPause.performClick();
        assertFalse(player.isPlayingNow());
        assertEquals("Play", playPause.getText().toString());
        String pausedAt = text(player, R.id.player_time);
        idle(Duration.ofSeconds(5));
        // While paused, 5 s of looper time leave the shown time unchanged.
        assertEquals(pausedAt, text(player, R.id.player_time));

        // The minutes are set directly and the timer restarted, then play resumes; it should be
        // playing at 14 minutes and stopped by 16.
        AppState.Settings.sleepMinutes = 15;
        player.startSleepTimer();
        playPause.performClick();
        idle(Duration.ofMinutes(14));
        assertTrue(player.isPlayingNow());
        idle(Duration.ofMinutes(2));
        assertFalse(player.isPlayingNow());

        // Waits for the version check that the player started to store version 120 from the stub
        // server.
        runUntil(() -> "120".equals(state.version.getVersion()));
        // A playlist refresh sent right after a version check leaves the check to answer.
        state.version = null;
        // With version cleared, the wait below passes only when this new check stores an answer.
        new VersionFetcher(player, player).checkVersion();
        new PlaylistFetcher(player, null).refresh();
        runUntil(() -> state.version != null);
        LinearLayout ads = player.findViewById(R.id.player_ads);
        // With a native ad cached, the ad slot holds a native ad view instead of the banner.
        assertTrue(ads.getChildAt(0) instanceof UnifiedNativeAdView);
        assertEquals("Native headline", ((TextView) ads.findViewById(R.id.contentad_headline)).getText().toString());
    }

    /** With no native ad cached, a failed banner stays in its place. */
    @Test
    public void bannerStaysWhenNoNativeAdIsCached() throws Exception {
        PlayerActivity player = startPlayer();
        LinearLayout ads = player.findViewById(R.id.player_ads);
        // Exactly one child shows that the banner was neither replaced nor joined by a second
        // view.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    /** A versions list that cannot be fetched is told in a toast. */
    @Test
    public void versionCheckFailureIsShown() throws Exception {
        getApplicationPrefs().edit().putString("music_language", "en").commit();
        Intent next = startApp();
        // Changed after startApp(), so startup used the working server and only the player's
        // version request hits the missing path.
        AppState.getInstance().maoyingUrl = server.url() + "missing/";
        openPlayer(next);
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the message and its newline are checked; the text after them is not.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to get the version list\n"));
    }

    /** The song list screen's search and tap play that song in the player. */
    @Test
    public void songListSearchAndTapPlaysThatSong() throws Exception {
        PlayerActivity player = startPlayer();
        player.findViewById(R.id.btn_songs).performClick();
        // The same request Intent starts the list screen, so it gets the extras the player sent.
        Intent request = shadowOf(player).getNextStartedActivityForResult().intent;
        MusicListActivity list = Robolectric.buildActivity(MusicListActivity.class, request).setup().get();
        ListView songs = list.findViewById(R.id.listview_musiclist);
        assertEquals(6, songs.getCount());

        ((SearchView) list.findViewById(R.id.search_palyer_list)).setQuery("Rainy", false);
        runUntil(() -> songs.getAdapter().getCount() == 1);
        songs.performItemClick(songs.getAdapter().getView(0, null, songs), 0, 0);

        assertTrue(list.isFinishing());
        // The result is handed back by hand with receiveResult, since the two activities were
        // built separately.
        assertEquals(100, shadowOf(list).getResultCode());
        shadowOf(player).receiveResult(request, 100, shadowOf(list).getResultIntent());
        assertEquals("Rainy Day", text(player, R.id.player_title));
        // Index 2 is Rainy Day's place in the full list, not its filtered row 0.
        assertEquals(2, AppState.getInstance().selectedIndex);
        runUntil(player::isPlayingNow);
    }
}
