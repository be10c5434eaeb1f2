/*
 * Builds the four SettingItem rows from saved preferences. Rows 0 and 3 are on/off switches that
 * start on when nothing is saved; row 1 cycles sleep minutes and row 2 cycles background-switch
 * seconds. selectItem acts on the row at the given position, saves the new value through
 * PreferenceStore and copies it into AppState.Settings; the choice rows also rebuild their title
 * text.
 */
package com.dalberel.molin.util;

import android.content.Context;

import com.nicesongs.learnenglishnews.R;
import com.dalberel.molin.core.AppState;
import com.dalberel.molin.ui.adapter.SettingItem;
import com.dalberel.molin.ui.view.PageSettingView;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings page's four rows over the preferences that LoginActivity loads at start: two
 * switches and two choices. A tap flips a switch or steps a choice, saves it and applies it to
 * AppState.Settings at once.
 */
public class SettingsModel {
    private static final String PREFS = "com.dalberel.molin.music_preferences";
    /**
     * Indexed by the saved sleep index. 0 means off, because the player's sleep timer runs only
     * for a positive value.
     */
    private static final int[] SLEEP_MINUTES = {0, 15, 30, 60};
    /**
     * The default index 1 means 90 seconds.
     */
    private static final int[] BG_SECONDS = {30, 90, 180};

    private final Context context;
    private final PageSettingView page;
    private final List<SettingItem> items = new ArrayList<>();

    public SettingsModel(Context context, PageSettingView page) {
        this.context = context;
        this.page = page;
        // Any saved nonzero value counts as on and becomes 1, so flipSwitch always works on 0 or
        // 1.
        items.add(new SettingItem(0, context.getString(R.string.setting_lockbg), 0,
                PreferenceStore.getInt(context, PREFS, "music_lockbg", 1) != 0 ? 1 : 0));
        // The choice rows have no title at first; both are set below once all four rows exist.
        items.add(new SettingItem(1, null, -1, 0));
        items.add(new SettingItem(2, null, -1, 0));
        items.add(new SettingItem(3, context.getString(R.string.setting_lrc_canvas), 0,
                PreferenceStore.getInt(context, PREFS, "music_lrc_canvas", 1) != 0 ? 1 : 0));
        items.get(1).setTitle(sleepTitle(PreferenceStore.getInt(context, PREFS, "music_sleep_setting_index", 0)));
        items.get(2).setTitle(bgTitle(PreferenceStore.getInt(context, PREFS, "music_bg_switch_index", 1)));
    }

    public List<SettingItem> getItems() {
        return items;
    }

    /**
     * A position past the list throws in items.get before the switch runs.
     */
    public void selectItem(int position) {
        SettingItem item = items.get(position);
        switch (position) {
            case 0:
                AppState.Settings.enableLockBackground = flipSwitch(item, "music_lockbg");
                break;
            case 1:
                // The default index is 0, so the first tap with nothing saved moves to index 1,
                // which is 15 minutes.
                int sleep = stepChoice("music_sleep_setting", SLEEP_MINUTES, 0);
                AppState.Settings.sleepIndex = sleep;
                AppState.Settings.sleepMinutes = SLEEP_MINUTES[sleep];
                item.setTitle(sleepTitle(sleep));
                page.refresh();
                break;
            case 2:
                // The default index is 1, so the first tap moves to index 2 (180 s) and the next
                // wraps to 0 (30 s).
                int bg = stepChoice("music_bg_switch", BG_SECONDS, 1);
                AppState.Settings.bgSwitchIndex = bg;
                AppState.Settings.bgSwitchSeconds = BG_SECONDS[bg];
                item.setTitle(bgTitle(bg));
                break;
            case 3:
                AppState.Settings.enableLrcCanvas = flipSwitch(item, "music_lrc_canvas");
                break;
        }
    }

    /** Flips a switch row and saves it under key; true when it is now on. */
    private boolean flipSwitch(SettingItem item, String key) {
        // 1 - state swaps 0 and 1.
        item.setSwitchState(1 - item.getSwitchState());
        PreferenceStore.putInt(context, PREFS, key, item.getSwitchState());
        return item.getSwitchState() != 0;
    }

    /** Steps a choice to its next value, saved as key (the value) and key_index; gives the index. */
    private int stepChoice(String key, int[] values, int defaultIndex) {
        // The next index wraps around: a saved index of 3 among four sleep values gives (3 + 1) %
        // 4 = 0, which is off. The index and the value are saved under two keys.
        int index = (PreferenceStore.getInt(context, PREFS, key + "_index", defaultIndex) + 1) % values.length;
        PreferenceStore.putInt(context, PREFS, key + "_index", index);
        PreferenceStore.putInt(context, PREFS, key, values[index]);
        return index;
    }

    private String sleepTitle(int index) {
        // Index 2 puts 30 into setting_minutes, and that text goes inside setting_sleep; index 0
        // uses setting_off instead.
        String value = index == 0 ? context.getString(R.string.setting_off)
                : context.getString(R.string.setting_minutes, SLEEP_MINUTES[index]);
        return context.getString(R.string.setting_sleep, value);
    }

    private String bgTitle(int index) {
        return context.getString(R.string.setting_bg_switch, BG_SECONDS[index]);
    }
}
