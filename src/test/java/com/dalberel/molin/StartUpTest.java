package com.dalberel.molin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalberel.molin.core.AppState;
import com.dalberel.molin.core.AppUtils;

import org.junit.Test;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

public class StartUpTest extends AppTestBase {

    /** The playlist comes from the server, is cached, and a first English start welcomes. */
    @Test
    public void startUpLoadsTheServersPlaylistAndOpensTheWelcomeScreen() throws Exception {
        Locale.setDefault(Locale.US);
        Intent next = startApp();

        AppState state = AppState.getInstance();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LearnEnglishNews", state.appName);
        assertEquals("en", state.regionCode);
        assertEquals("Morning News|City Lights|Rainy Day|Green Hills|Ocean Song|Night Train|", titles(state.primaryPlaylist));
        assertTrue(state.offline);
        assertTrue(AppUtils.readFile("playlist.json").contains("\"Title\":\"Night Train\""));

        // Each read closes its file.
        File descriptors = new File("/proc/self/fd");
        int open = descriptors.list().length;
        for (int i = 0; i < 50; i++) {
            AppUtils.readFile("playlist.json");
        }
        assertTrue(descriptors.list().length < open + 25);
    }

    /** An empty answer from the server gives an empty list, keeps the saved copy and goes on. */
    @Test
    public void startUpWithAnEmptyPlaylistAnswerGoesOn() throws Exception {
        Path data = Files.createTempDirectory("empty");
        Path playlist = data.resolve("Product/app/LearnEnglishNews/An_LearnEnglishNews_Playlist_en.json");
        Files.createDirectories(playlist.getParent());
        Files.write(playlist, new byte[0]);
        ContentServer empty = new ContentServer(data);
        AppState state = AppState.getInstance();
        state.maoyingUrl = empty.url();
        state.channel = "com.nicesongs.learnenglishnews";
        AppUtils.writeFile("[{\"id\":0,\"Title\":\"Cached Song\",\"FileName\":\"c.mp3\"}]", "playlist.json");

        assertTrue(startApp().getComponent() != null);
        empty.stop();

        assertEquals("", titles(state.primaryPlaylist));
        assertTrue(AppUtils.readFile("playlist.json").contains("Cached Song"));
    }

    /** With the server down the fetch moves through server.json, then the bundled list loads. */
    @Test
    public void startUpWithTheServerDownRetriesThenLoadsTheBundledPlaylist() throws Exception {
        AppState state = AppState.getInstance();
        state.maoyingUrl = "http://127.0.0.1:1/";

        Intent next = startApp();

        // Two servers of server.json were tried before the fallback.
        assertEquals("http://www.northwindaudio.example/", state.maoyingUrl);
        assertEquals("Hello Song|Alphabet Song|Counting Song|", titles(state.primaryPlaylist));
        assertTrue(next.getComponent() != null);
    }

    /** A cached playlist of a former start is preferred to the bundled one. */
    @Test
    public void startUpWithTheServerDownUsesTheCachedPlaylist() throws Exception {
        AppState state = AppState.getInstance();
        state.maoyingUrl = "http://127.0.0.1:1/";
        state.channel = "com.nicesongs.learnenglishnews";
        AppUtils.writeFile("[{\"id\":0,\"Title\":\"Cached Song|extra\",\"FileName\":\"c.mp3\"}]", "playlist.json");

        startApp();

        assertEquals("Cached Song|", titles(state.primaryPlaylist));
    }
}
