/*
 * Drives the app end to end in one JUnit method. run() starts a ContentServer over stubs/data,
 * points both AppState addresses at it and gives every stream a length, then builds LoginActivity.
 * nextScreen() pumps the main looper until an activity reports the Intent it started, and the
 * following activity is built from that Intent. The welcome step runs only when the login screen
 * chose WelcomeActivity; otherwise the login screen's Intent goes straight to PlayerActivity.
 */
package com.dalberel.molin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalberel.molin.core.AppState;
import com.nicesongs.learnenglishnews.R;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start (see README): runs the app from its launcher under Robolectric against the stub
 * content server on 127.0.0.1, presses Start on the welcome screen as a new user would, and
 * prints each screen it reaches. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Lets the main looper run, its clock included, until the activity opens another screen. */
    private static Intent nextScreen(Activity from) throws InterruptedException {
        // 300 rounds of 200 ms looper time give the screen up to 60 s of app clock. The 10 ms real
        // sleep gives any work on other threads time to post back to the looper.
        for (int i = 0; i < 300; i++) {
            // getNextStartedActivity removes the Intent it returns, so each started screen is
            // handed back once.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " did not open the next screen");
    }

    @Test
    public void run() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/data"));
        AppState state = AppState.getInstance();
        // Both addresses are set before LoginActivity is built, so whatever the app fetches at
        // start sees the stub server.
        state.maoyingUrl = server.url();
        state.netUrl = server.url();
        // MediaInfo(180000, 0) means a 180000 ms duration and no preparation delay, so each stream
        // prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        System.out.println("content server: " + server.url());

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("screen: LoginActivity");
        Intent next = nextScreen(login);
        // Read after login has moved on, so the count is whatever the startup load left in
        // primaryPlaylist.
        System.out.println("playlist: " + state.primaryPlaylist.size() + " songs from " + state.maoyingUrl);
        // Only a start that lands on the welcome screen needs the extra press; otherwise next
        // already names the player.
        if (next.getComponent().getClassName().equals(WelcomeActivity.class.getName())) {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
            System.out.println("screen: WelcomeActivity, "
                    + ((ViewGroup) welcome.findViewById(R.id.welcomeConlayout)).getChildCount() + " pages; pressing Start");
            welcome.findViewById(R.id.startBtn).performClick();
            next = nextScreen(welcome);
        }
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        // Three seconds of looper time let playback begin before the title, state and time are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("screen: PlayerActivity, " + state.getSongs().size() + " songs");
        System.out.println("playing: " + ((TextView) player.findViewById(R.id.player_title)).getText()
                + " (" + (player.isPlayingNow() ? "playing" : "stopped") + ") "
                + ((TextView) player.findViewById(R.id.player_time)).getText());
        server.stop();
    }
}
