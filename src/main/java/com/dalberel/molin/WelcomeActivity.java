/*
 * A first-run screen with swipeable pages and a language picker. The page indicator dots track the
 * scroll position, though their layout is kept hidden. Pressing Start maps the checked radio
 * button's tag to a default language and a locale, and stores the tag as "music_language".
 * LoginActivity reads that value and skips this screen once it is non-blank. Start then opens
 * PlayerActivity on a random song, in "login" mode, and closes this screen. Back exits the app
 * through AppExitManager.
 */
package com.dalberel.molin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import common.helper.app.lifecycle.AppExitManager;

import com.nicesongs.learnenglishnews.R;
import com.dalberel.molin.core.AppState;
import com.dalberel.molin.util.PreferenceStore;
import com.dalberel.molin.ui.layout.PositionListener;
import com.dalberel.molin.ui.layout.REScrollLayout;

import java.util.Locale;

public class WelcomeActivity extends Activity implements PositionListener {
    private REScrollLayout pageLayout;  //页面容器
    private int pageCount;	//页面总数
    private int currentPage;	//当前页
    private ImageView[] indicators;

    private LinearLayout indicatorLayout;
    private RadioGroup languageGroup;
    private String selectedLanguage;
    private Button startButton;

    private void initViews() {
        pageLayout = findViewById(R.id.welcomeConlayout);
        indicatorLayout = findViewById(R.id.llayout);
        indicatorLayout.setVisibility(View.GONE);
        languageGroup = findViewById(R.id.welcomeSelLanguage);
        startButton = findViewById(R.id.startBtn);
        startButton.setOnClickListener(startClickListener);
        // The indicator layout must hold at least as many ImageView children as there are pages,
        // or the loop fails.
        pageCount = pageLayout.getChildCount();
        indicators = new ImageView[pageCount];
        for(int i=0; i<pageCount; i++){
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            indicators[i].setEnabled(true);
            indicators[i].setTag(i);
        }
        currentPage = 0;
        // A disabled dot marks the current page; with 3 pages, dot 0 starts disabled and dots 1
        // and 2 enabled.
        indicators[currentPage].setEnabled(false);
        pageLayout.setPositionListener(this);
    }

    private void selectPage(int page){
        // Out-of-range or unchanged pages are ignored; with 3 pages, page 3 or -1 does nothing.
        if(page <0 || page > pageCount-1 || currentPage == page){
            return;
        }
        indicators[currentPage].setEnabled(true);  //上一个高亮设为正常
        indicators[page].setEnabled(false);        //当前高亮
        currentPage = page;
    }

    @Override
    public void onPosition(int page) {
        selectPage(page);
    }

    private View.OnClickListener startClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.startBtn:
                    pageLayout.setVisibility(View.GONE);
                    indicatorLayout.setVisibility(View.GONE);
                    // A radio button must be checked, and it must carry a tag, for the lookups
                    // below.
                    int languageId = languageGroup.getCheckedRadioButtonId();
                    RadioButton languageRb = findViewById(languageId);
                    selectedLanguage = languageRb.getTag().toString();
                    // A tag other than these four leaves the default language and locale
                    // unchanged, but it is still saved.
                    if (selectedLanguage.equalsIgnoreCase("zh-Hans")) {
                        AppState.defaultLanguage = "zh";
                        setLocale(Locale.CHINA);
                    } else if (selectedLanguage.equalsIgnoreCase("zh-Hant")) {
                        AppState.defaultLanguage = "zh-rCN";
                        setLocale(Locale.CHINESE);
                    } else if (selectedLanguage.equalsIgnoreCase("en")) {
                        AppState.defaultLanguage = "en";
                        setLocale(Locale.ENGLISH);
                    } else if (selectedLanguage.equalsIgnoreCase("ja")) {
                        AppState.defaultLanguage = "ja";
                        setLocale(Locale.JAPAN);
                    }

                    // The raw tag is stored, not the mapped language code.
                    PreferenceStore.putString(WelcomeActivity.this, "com.dalberel.molin.music_preferences", "music_language", selectedLanguage);

                    Intent intent = new Intent(WelcomeActivity.this, PlayerActivity.class);
                    Bundle bundle= new Bundle();
                    // Uses the same extras that LoginActivity sends when it opens the player
                    // directly.
                    bundle.putInt("songIndex", AppState.getInstance().randomSongIndex());
                    bundle.putString("model", "login");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Changes the locale on this activity's Resources, so later resource lookups through them use
     * it.
     */
    public void setLocale(Locale locale) {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initViews();
    }

    /**
     * Back first runs the app-wide exit, then still passes the key on to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AppExitManager.getInstance().exit();
                break;
        }

        return super.onKeyDown(keyCode, e);
    }
}
