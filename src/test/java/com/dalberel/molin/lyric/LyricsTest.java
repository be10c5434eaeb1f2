/*
 * Plays track 0 with the lyric page open and waits for its four parsed rows, checking that the
 * lyric file is cached and the first row's time. It then lets playback advance the highlighted
 * row, drags the view up by one row to select and seek to the next row, and checks the time label.
 * Last, with the content address on a closed port, it replays track 0 from the cache and plays
 * track 1, whose rows come from the match service.
 */
package com.dalberel.molin.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalberel.molin.AppTestBase;
import com.dalberel.molin.PlayerActivity;
import com.dalberel.molin.core.AppState;
import com.dalberel.molin.core.AppUtils;
import com.nicesongs.learnenglishnews.R;

import org.junit.Test;

import java.time.Duration;

public class LyricsTest extends AppTestBase {

    /** Lyrics downloaded then read from the cache, then from the match service; rows follow and seek. */
    @Test
    public void lyricsComeFromDownloadCacheAndMatchAndFollowPlayback() throws Exception {
        PlayerActivity player = startPlayer();
        RELyricView lyrics = player.findViewById(R.id.pagelyric_lyricview);
        player.playTrack(0);
        player.findViewById(R.id.btn_lyrics).performClick();
        runUntil(() -> lyrics.rows.size() == 4 && player.isPlayingNow());
        assertTrue(AppUtils.fileExists("MorningNews.lrc"));
        assertEquals(500, lyrics.rows.get(0).getTime());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, lyrics.currentRow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, lyrics.currentRow);

        // A drag of one row height (30 dp scaled by density) upward from y 300 in two moves; at
        // density 1 it goes 300, 285, 270, and moves the highlight from row 2 to row 3.
        float x = lyrics.getWidth() / 2f;
        float rowHeight = 30 * lyrics.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        lyrics.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        lyrics.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 300 - rowHeight / 2, 0));
        lyrics.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 300 - rowHeight, 0));
        assertEquals(3, lyrics.currentRow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After a second of playback the label reads 0:12, so the drag also sought the player.
        assertTrue(((TextView) player.findViewById(R.id.player_time)).getText().toString().startsWith("0:12 /"));

        // The content server is gone: the cached file still gives the lyrics, and the match
        // service (on its own address) answers for a song with no lyric file.
        AppState.getInstance().maoyingUrl = "http://127.0.0.1:1/";
        player.playTrack(0);
        runUntil(() -> lyrics.rows.size() == 4);
        assertEquals("Good morning, here is the news", lyrics.rows.get(0).getContent());

        player.playTrack(1);
        runUntil(() -> lyrics.rows.size() == 4);
        assertEquals("City lights are shining bright", lyrics.rows.get(0).getContent());
        assertEquals("Thanks for listening", lyrics.rows.get(3).getContent());
        assertEquals(175000, lyrics.rows.get(3).getTime());
    }
}
