/*
 * Shared setup for the Robolectric tests. freshApp() runs before each test: it creates the
 * ContentServer when the static field is still empty, then uses reflection to replace or clear
 * singletons and reset static settings, so that no object built during an earlier test is reused.
 * The helpers chain together. startApp() builds LoginActivity and returns the Intent it starts,
 * openPlayer() builds PlayerActivity from such an Intent and waits for playback, and startPlayer()
 * joins the two after saving a language. runUntil() is the wait that all of them use.
 */
package com.dalberel.molin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dalberel.molin.core.AppState;
import com.dalberel.molin.core.InterstitialManager;
import com.dalberel.molin.core.NativeAdLoader;
import com.dalberel.molin.database.FavoritesDatabase;
import com.dalberel.molin.entity.Song;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each test starts the app afresh: the app's singletons are dropped, its addresses point at the
 * stub content server, and every stream plays for three minutes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ContentServer server;
    protected static final String PREFS = "com.dalberel.molin.music_preferences";

    @Before
    public void freshApp() throws Exception {
        // The server is kept in a static field and reused by later tests once it exists.
        if (server == null) {
            server = new ContentServer(Paths.get("stubs/data"));
        }
        // A fresh AppState replaces the old one, and the other two singletons are set to null.
        setStatic(AppState.class, "instance", new AppState());
        setStatic(InterstitialManager.class, "instance", null);
        setStatic(FavoritesDatabase.class, "instance", null);
        // Settings holds static fields that a new AppState does not reset, so they are put back to
        // 1, 1 and 0 by hand.
        AppState.Settings.activePlaylist = 1;
        AppState.Settings.playingPlaylist = 1;
        AppState.Settings.sleepMinutes = 0;
        // Cleared because PlayerTest adds a native ad and later tests expect none.
        NativeAdLoader.Companion.getNativeAds().clear();
        // These writes must come after the new AppState is installed; otherwise they would land on
        // the dropped instance.
        AppState.getInstance().maoyingUrl = server.url();
        AppState.getInstance().netUrl = server.url();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /**
     * getDeclaredField finds only fields declared on type itself, setAccessible opens private
     * ones, and the null receiver means the field is static.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, its clock included, until done holds or 20 s have passed. */
    protected static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, while each round advances the looper by 200 ms. With at
        // least 10 ms of real sleep per round, 20 s allows up to about 2000 rounds, which is about
        // 400 s of app time.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
    }

    /** Starts the app at its launcher and returns the screen it opens next. */
    protected static Intent startApp() throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // peek leaves the Intent queued, so the get below can still return it.
        runUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The launcher screen must close itself once it hands over.
        assertTrue(login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    /** The songs' titles, each followed by '|'. */
    protected static String titles(List<Song> songs) {
        StringBuilder text = new StringBuilder();
        for (Song song : songs) {
            text.append(song.getTitle()).append('|');
        }
        return text.toString();
    }

    protected static SharedPreferences getApplicationPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, 0);
    }

    /** Starts the app with a saved language, so that it goes on to the player. */
    protected static PlayerActivity startPlayer() throws InterruptedException {
        // commit() writes at once, before LoginActivity reads the language.
        getApplicationPrefs().edit().putString("music_language", "en").commit();
        return openPlayer(startApp());
    }

    protected static PlayerActivity openPlayer(Intent next) throws InterruptedException {
        // Fails when the app went elsewhere, such as the welcome screen when no language is saved.
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        runUntil(player::isPlayingNow);
        return player;
    }
}
