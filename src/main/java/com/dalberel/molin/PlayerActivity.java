/*
 * Plays songs from the shared AppState playlist through one MediaPlayer and shows their lyrics on
 * the lyric page. playTrack resets the player and the lyric state, starts asynchronous preparation
 * and a lyric fetch by title on a background LyricTask, and restarts a one-second tick; the
 * prepared listener then starts playback. Lyric results come back as message 1 on the main-thread
 * handler. An empty result leads to a second fetch by duration and file name, which has to wait
 * for preparation because it needs the duration. The tick and the sleep timer run on that same
 * handler, and onDestroy clears it, cancels the fetch and releases the player.
 */
package com.dalberel.molin;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nicesongs.learnenglishnews.R;
import com.dalberel.molin.core.AppState;
import com.dalberel.molin.core.SystemUtils;
import com.dalberel.molin.entity.LyricList;
import com.dalberel.molin.entity.Song;
import com.dalberel.molin.fetch.VersionFetcher;
import com.dalberel.molin.fetch.request.FetchListener;
import com.dalberel.molin.loader.LyricTask;
import com.dalberel.molin.lyric.RELyricView;
import com.dalberel.molin.ui.view.BaseSlidingView;
import com.dalberel.molin.ui.view.PageLyricView;
import com.dalberel.molin.ui.view.PagePlayerListView;
import com.dalberel.molin.ui.view.PageSearchView;
import com.dalberel.molin.ui.view.PageSettingView;

import ads.banner.BannerAdLoader;

/**
 * The player: plays a song of the active playlist, shows its title, time and lyrics, and opens
 * the playlist, search, lyrics and settings pages and the song list.
 */
public class PlayerActivity extends Activity implements FetchListener {
    /**
     * Request code for the song list; onActivityResult only acts on results that carry it.
     */
    private static final int SONG_LIST_REQUEST = 1;

    private final AppState appState = AppState.getInstance();
    private final SystemUtils systemUtils = new SystemUtils();
    private MediaPlayer mediaPlayer;
    /**
     * Set by the prepared listener and cleared by playTrack. The calls that need a prepared player
     * (getCurrentPosition in the tick and time text, seekTo, start, getDuration for the match) run
     * only while it is true.
     */
    private boolean prepared;
    private Song currentSong;
    /**
     * The lyric fetch in flight; startLyricTask cancels it before replacing it.
     */
    private LyricTask lyricTask;
    // Set when the lyrics by path gave no lines, so the match service is asked once the duration
    // is known; the match is asked once a song.
    private boolean lyricsNeedMatch;
    /**
     * Set by matchLyrics and cleared only by playTrack, so an empty answer from the match itself
     * does not start another match.
     */
    private boolean matchStarted;

    private View controls;
    private TextView titleText;
    private TextView timeText;
    private Button playPauseButton;
    private PagePlayerListView playlistPage;
    private PageSearchView searchPage;
    private PageLyricView lyricPage;
    private PageSettingView settingPage;

    /**
     * Main-looper handler: messages with what 1 carry a LyricList, and any other message is
     * ignored. The tick and sleep runnables are posted here too, so onDestroy's
     * removeCallbacksAndMessages(null) stops all three.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }
            LyricList list = (LyricList) msg.obj;
            // Lines go straight to the lyric page. With no lines, and no match yet, a match starts
            // now if the duration is known; otherwise the prepared listener starts it.
            if (list.getLines() != null && !list.getLines().isEmpty()) {
                lyricPage.setLrcRows(list.getLines());
            } else if (!matchStarted) {
                lyricsNeedMatch = true;
                if (prepared) {
                    matchLyrics();
                }
            }
        }
    };

    /**
     * Reposts itself every 1000 ms. playTrack removes it before posting it again, so only one
     * chain runs. It updates the time text and moves the lyric highlight to the current position.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateTime();
            if (prepared) {
                lyricPage.seekLyric(mediaPlayer.getCurrentPosition(), false, mediaPlayer.isPlaying());
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Posted by startSleepTimer. Pausing through togglePlayPause also stops the lyrics and updates
     * the button label.
     */
    private final Runnable sleep = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                togglePlayPause();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        controls = findViewById(R.id.player_controls);
        titleText = findViewById(R.id.player_title);
        timeText = findViewById(R.id.player_time);
        playPauseButton = findViewById(R.id.btn_play_pause);
        playlistPage = findViewById(R.id.page_playlist);
        searchPage = findViewById(R.id.page_search);
        lyricPage = findViewById(R.id.page_lyric);
        settingPage = findViewById(R.id.page_setting);

        playPauseButton.setOnClickListener(v -> togglePlayPause());
        bindPageButton(R.id.btn_playlist, playlistPage);
        bindPageButton(R.id.btn_search, searchPage);
        bindPageButton(R.id.btn_lyrics, lyricPage);
        bindPageButton(R.id.btn_settings, settingPage);
        findViewById(R.id.btn_songs).setOnClickListener(v ->
                startActivityForResult(new Intent(this, MusicListActivity.class), SONG_LIST_REQUEST));

        mediaPlayer = new MediaPlayer();
        // prepareAsync returns at once, so playback starts here. A lyric match that was waiting
        // for the duration is started now.
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            updatePlayPause();
            if (lyricsNeedMatch) {
                matchLyrics();
            }
        });
        // A drag on the lyrics seeks playback to the chosen row's time; the seek is ignored until
        // the player is prepared.
        lyricPage.setSeekToListener(new RELyricView.SeekToListener() {
            @Override
            public void onSeekTo(int time) {
                if (prepared) {
                    mediaPlayer.seekTo(time);
                }
            }
        });

        // A caller can pass the song index in the intent. A missing index (-1) or one past the
        // list leaves the player idle until a song is picked.
        int songIndex = getIntent().getIntExtra("songIndex", -1);
        if (songIndex >= 0 && songIndex < appState.getSongs().size()) {
            playTrack(songIndex);
        }
        // For example, a sleep setting of 15 minutes posts the pause 900000 ms ahead.
        startSleepTimer();
        // This activity is its own FetchListener: a failed version check shows the returned object
        // as a toast.
        new VersionFetcher(this, this).checkVersion();
        new BannerAdLoader(this, findViewById(R.id.player_ads)).loadBanner();
    }

    /**
     * Each page button hides the player controls while its page is shown; the public showControls
     * makes them visible again.
     */
    private void bindPageButton(int buttonId, final BaseSlidingView page) {
        findViewById(buttonId).setOnClickListener(v -> {
            controls.setVisibility(View.GONE);
            page.show();
        });
    }

    public void showControls() {
        controls.setVisibility(View.VISIBLE);
    }

    public boolean isPlayingNow() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Pausing also stops the lyrics. Starting needs a prepared player, so a tap during preparation
     * only refreshes the label.
     */
    public void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            lyricPage.stopLyric();
        } else if (prepared) {
            mediaPlayer.start();
            lyricPage.resumeLyric();
        }
        updatePlayPause();
    }

    /**
     * Resets prepared before mediaPlayer.reset(), so the tick and the other guarded calls leave
     * the reset player alone until it prepares again. Also clears both match flags so the new song
     * gets its own match.
     */
    public void playTrack(int index) {
        appState.selectedIndex = index;
        currentSong = appState.getSongs().get(index);
        prepared = false;
        lyricsNeedMatch = false;
        matchStarted = false;
        mediaPlayer.reset();
        try {
            // The source is the server URL, then "Product/app/", the app name, "/" and the file
            // name. If setDataSource throws, the error is logged and the title still shows, but
            // prepared stays false.
            mediaPlayer.setDataSource(appState.maoyingUrl + "Product/app/" + appState.appName + "/" + currentSong.getFileName());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("PlayerActivity", "cannot play " + currentSong.getFileName(), e);
        }
        titleText.setText(currentSong.getTitle());
        updatePlayPause();
        lyricPage.resetLyric();
        // First lookup is by title and app name. An earlier fetch for the previous song is
        // cancelled inside startLyricTask.
        startLyricTask(new LyricTask(this, handler, currentSong.getTitle(), appState.appName));
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /**
     * Second lookup, by whole seconds of duration and file name: a 215500 ms song sends "215". The
     * flags are set first so an empty answer ends the search.
     */
    private void matchLyrics() {
        lyricsNeedMatch = false;
        matchStarted = true;
        String seconds = String.valueOf(mediaPlayer.getDuration() / 1000);
        startLyricTask(new LyricTask(this, handler, seconds, currentSong.getFileName(), appState.appName));
    }

    /**
     * Each task runs on its own new thread and reports back through the handler.
     */
    private void startLyricTask(LyricTask task) {
        if (lyricTask != null) {
            lyricTask.cancel();
        }
        lyricTask = task;
        new Thread(task).start();
    }

    /** Drops the last sleep timer and, when a sleep time is set, pauses playback after it. */
    public void startSleepTimer() {
        handler.removeCallbacks(sleep);
        // 60 * 1000L makes the product a long: 30 minutes posts the pause 1800000 ms ahead.
        if (AppState.Settings.sleepMinutes > 0) {
            handler.postDelayed(sleep, AppState.Settings.sleepMinutes * 60 * 1000L);
        }
    }

    private void updatePlayPause() {
        // The label follows the player's real state, so it reads play while the player is still
        // preparing.
        playPauseButton.setText(mediaPlayer.isPlaying() ? R.string.player_pause : R.string.player_play);
    }

    /**
     * Before preparation the previous text stays on screen.
     */
    private void updateTime() {
        if (prepared) {
            timeText.setText(systemUtils.formatDuration(mediaPlayer.getCurrentPosition()) + " / "
                    + systemUtils.formatDuration(mediaPlayer.getDuration()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with data starts a song. The index defaults to 0 when the extra is
        // missing.
        if (requestCode == SONG_LIST_REQUEST && resultCode == 100 && data != null) {
            // The song list shows the default list, so the player goes back to it first.
            playlistPage.setPlayMode(1);
            playTrack(data.getIntExtra("songIndex", 0));
        }
    }

    @Override
    public void onSuccess(Object pe) {
    }

    @Override
    public void onFailure(Object obj) {
        Toast.makeText(this, String.valueOf(obj), Toast.LENGTH_LONG).show();
    }

    /**
     * Removes the tick, the sleep timer and pending lyric messages before release, so none of them
     * touch the released player.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (lyricTask != null) {
            lyricTask.cancel();
        }
        mediaPlayer.release();
        super.onDestroy();
    }
}
