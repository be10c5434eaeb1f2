/*
 * Static helpers that open a private SharedPreferences file by name on each call and read or write
 * one int or string key in it. Writes use commit, so the value is written before the method
 * returns.
 */
package com.dalberel.molin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a named preferences file.
 */
public class PreferenceStore {

    /**
     * MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * The default comes back only when the key is absent; a key that holds another type makes
     * getInt throw a ClassCastException.
     */
    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    /**
     * commit blocks the calling thread until the write finishes; its success flag is not checked.
     */
    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).commit();
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).commit();
    }
}
