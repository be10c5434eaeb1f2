/*
 * A launch screen that sets up Firebase, ads, the song store and a playlist fetcher, then decides
 * where the user goes next. In onCreate it loads the config into the shared AppState singleton and
 * starts the AdMob, interstitial and native ad loaders. Each onResume either skips straight ahead,
 * when an offline playlist is already present, or reloads the config and picks a region code from
 * the device locale. It then calls loadSettings, which starts a playlist fetch. That fetch answers
 * through onSuccess or onFailure. Success leads, after a three-second countdown and an
 * interstitial, to openNextScreen. Failure retries other servers and then falls back to a local
 * playlist.
 */
package com.dalberel.molin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.nicesongs.learnenglishnews.R;
import com.dalberel.molin.core.AppState;
import com.dalberel.molin.core.Callback;
import com.dalberel.molin.core.ConfigLoader;
import com.dalberel.molin.core.InterstitialManager;
import com.dalberel.molin.core.NativeAdLoader;
import com.dalberel.molin.core.SystemUtils;
import com.dalberel.molin.entity.ServerEntity;
import com.dalberel.molin.entity.AppConfig;
import com.dalberel.molin.entity.PlayerEvent;
import com.dalberel.molin.fetch.PlaylistFetcher;
import com.dalberel.molin.fetch.request.FetchListener;
import com.dalberel.molin.util.PreferenceStore;
import com.dalberel.molin.service.SongManager;

import java.util.List;
import java.util.Locale;

public class LoginActivity extends Activity implements FetchListener, Callback {

    private AppState appState = AppState.getInstance();
    private TextView tvInfo;
    private AppConfig config = null;
    /**
     * Filled in onResume; onFailure walks it by serverIndex, which is never reset for this
     * instance.
     */
    List<ServerEntity> serverList = null;
    int serverIndex = 0;
    private SongManager songManager = null;
    private PlaylistFetcher playlistFetcher = null;
    /**
     * Seconds left on the success countdown, written by its ticks.
     */
    double countdown;

    /**
     * Refreshes the playlist first, then reads the stored settings. Flags are stored as ints where
     * any nonzero value means on. With no stored value, the defaults are on, 0, 0, 90, 1, on and
     * 1 (the default playlist).
     */
    private void loadSettings() {
        playlistFetcher.refresh();

        AppState.Settings.enableLockBackground = PreferenceStore.getInt(this,
                "com.dalberel.molin.music_preferences", "music_lockbg", 1) != 0;
        int sleepSetting = PreferenceStore.getInt(this, "com.dalberel.molin.music_preferences", "music_sleep_setting", 0);
        int index = PreferenceStore.getInt(this, "com.dalberel.molin.music_preferences", "music_sleep_setting_index", 0);
        AppState.Settings.sleepMinutes = sleepSetting;
        AppState.Settings.sleepIndex = index;
        AppState.Settings.bgSwitchSeconds = PreferenceStore
                .getInt(this, "com.dalberel.molin.music_preferences", "music_bg_switch", 90);
        AppState.Settings.bgSwitchIndex = PreferenceStore
                .getInt(this, "com.dalberel.molin.music_preferences", "music_bg_switch_index", 1);
        AppState.Settings.enableLrcCanvas = PreferenceStore.getInt(this,
                "com.dalberel.molin.music_preferences", "music_lrc_canvas", 1) != 0;
        AppState.Settings.activePlaylist = PreferenceStore.getInt(this,
                "com.dalberel.molin.music_preferences", "musiclist_index", 1);
        // Needs songManager, which is created in onCreate.
        appState.secondaryPlaylist = songManager.getAllSongs();
    }

    @Override
    public void execute() {

    }

    @Override
    public void onSuccess(Object callbackType) {
        appState.offline = true;
        appState.songList = appState.primaryPlaylist;

        // Only a playlist event starts the timer; any other event only sets the offline state
        // above.
        if (callbackType.equals(PlayerEvent.Playlist)) {
            // Runs 3000 ms in total, ticking about every 1000 ms.
            new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Converts milliseconds to seconds, e.g. 2000 ms left gives 2.0.
                    LoginActivity.this.countdown = 0.001 * millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    LoginActivity.this.countdown = 0;
                    // The next screen opens from the interstitial's completion callback, not right
                    // when the timer ends.
                    InterstitialManager.getInstance().show(() -> LoginActivity.this.openNextScreen());
                }
            }.start();
        }
    }

    void openNextScreen() {
        String savedLanguage = PreferenceStore.getString(this, "com.dalberel.molin.music_preferences", "music_language", "");
        Intent intent;
        // A non-blank saved language, or any region other than "en", goes to the player; only an
        // unset language with region "en" shows WelcomeActivity. This calls equals on
        // appState.regionCode, so that value must already be set.
        if ( (savedLanguage != null && !savedLanguage.trim().equals("")) || !appState.regionCode.equals("en") ){
            intent = new Intent(LoginActivity.this,
                    PlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("songIndex", appState.randomSongIndex());
            bundle.putString("model", "login");
            intent.putExtras(bundle);
        }else {
            intent = new Intent(LoginActivity.this, WelcomeActivity.class);
        }
        LoginActivity.this.startActivity(intent);
        // Finishing removes this screen, so Back does not return to it.
        LoginActivity.this.finish();
    }

    @Override
    public void onFailure(Object callbackType) {
        if (callbackType.equals(PlayerEvent.Playlist)) {
            // Retries stop at size minus 3; with 5 servers, failures at indexes 0 and 1 retry, and
            // the third failure falls back.
            if (serverIndex < serverList.size() -3 ) {
                // Stores this server's URL in AppState before the refresh, then moves on to the
                // next index.
                appState.maoyingUrl = serverList.get(serverIndex).getServerURL();
                playlistFetcher.refresh();
                serverIndex++;
            } else {
                // Out of retries, it loads the playlist through the fetcher's loadPlaylist and
                // continues anyway.
                appState.primaryPlaylist = playlistFetcher.loadPlaylist(this);
                openNextScreen();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_login);

        ConfigLoader configLoader = new ConfigLoader(this);
        configLoader.loadConfig(getPackageName());

        config = appState.config;

        // AdMob is initialized only when the config gives an app id.
        if (config.getAdmobAppId() != null) {
            MobileAds.initialize(this, config.getAdmobAppId());
        }

        InterstitialManager.getInstance().init(this);
        this.songManager = new SongManager(this);
        // Passes this activity as the listener, so fetch results arrive in onSuccess and
        // onFailure.
        this.playlistFetcher = new PlaylistFetcher(this, this);
        NativeAdLoader adLoader = new NativeAdLoader(this, this);
        adLoader.loadAds();
    }


    @Override
    protected void onResume() {
        super.onResume();
        tvInfo = findViewById(R.id.tvInfo);
        // Loaded before loadSettings starts a fetch, so onFailure always has a list to read.
        serverList = ServerEntity.getServerList(LoginActivity.this);

        tvInfo.setVisibility(View.GONE);
        Locale deviceLocale = Locale.getDefault();
        String deviceLangCode = deviceLocale.toString();

        // An offline run that already has songs skips the config and language work.
        if (appState.offline && appState.primaryPlaylist.size() != 0) {
            openNextScreen();
        } else {
            ConfigLoader configLoader = new ConfigLoader(this);
            appState.channel = getPackageName();
            configLoader.loadConfig(getPackageName());

            config = appState.config;
            appState.appName = config.getApp();

            // Locale strings look like "zh_TW" or "en_US"; Taiwan and Hong Kong become "zh_TR"
            // first.
            deviceLangCode = deviceLangCode.replace("zh_TW", "zh_TR")
                    .replace("zh_HK", "zh_TR");
            // A bare "zh" becomes empty, so it can only match an empty entry in the config's
            // languages.
            if (deviceLangCode.equals("zh")) {
                deviceLangCode = "";
            } else if (!deviceLangCode.contains("Hant")
                    && (SystemUtils
                        .getSdkVersion() >= Build.VERSION_CODES.N || !deviceLangCode
                        .contains("zh_TW") && !deviceLangCode.contains("zh_HK") && !deviceLangCode
                        .contains("zh_MO"))) {
                // Most codes stay as they are, e.g. "en_US". Before Android N, a "zh_MO" code
                // falls through to the branch below.
                deviceLangCode = deviceLangCode.replace("zh_TW", "zh_TR")
                        .replace("zh_HK", "zh_TR");
            } else {
                // traditional Chinese variants fall back to zh_TR
                deviceLangCode = "zh_TR";
            }

            // Any code containing "en", such as "en_GB", maps to "en" when the config offers it;
            // other codes need an exact match, else regionCode keeps its old value.
            if (deviceLangCode.contains("en")
                    && config.getLangs().contains("en")) {
                appState.regionCode = "en";
            } else if (config.getLangs().contains(deviceLangCode)) {
                appState.regionCode = deviceLangCode;
            }

            Log.d(LoginActivity.class.getSimpleName(), deviceLangCode);

            // Reads the settings and, through the refresh inside it, starts the playlist fetch.
            loadSettings();
        }
    }
}
