package com.dalberel.molin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
 * content server on 127.0.0.1 and prints each screen it reaches. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/data"));
        AppState state = AppState.getInstance();
        state.maoyingUrl = server.url();
        state.netUrl = server.url();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        System.out.println("content server: " + server.url());

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("screen: LoginActivity");
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
            next = shadowOf(login).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the start-up did not reach the next screen");
        }
        System.out.println("playlist: " + state.primaryPlaylist.size() + " songs from " + state.maoyingUrl);
        Class<? extends Activity> screenClass = next.getComponent().getClassName().endsWith("PlayerActivity")
                ? PlayerActivity.class : WelcomeActivity.class;
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (screen instanceof PlayerActivity) {
            System.out.println("songs: " + state.getSongs().size());
            System.out.println("playing: " + ((TextView) screen.findViewById(R.id.player_title)).getText()
                    + " (" + ((PlayerActivity) screen).isPlayingNow() + ")");
            System.out.println("time: " + ((TextView) screen.findViewById(R.id.player_time)).getText());
        } else {
            System.out.println("welcome pages: " + ((android.view.ViewGroup) screen.findViewById(R.id.welcomeConlayout)).getChildCount());
        }
        server.stop();
    }
}
