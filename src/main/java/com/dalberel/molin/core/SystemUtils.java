/*
 * Looks up string resources in the language the app stores under "curLocal" in default
 * SharedPreferences, and formats durations as clock text. With no stored language,
 * getLocalizedString uses the device's normal resources.
 */
package com.dalberel.molin.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class SystemUtils {

	public static final int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }
	
	@SuppressWarnings("deprecation")
	public static String getLocalizedString(int resId, Context context) {
		String language = PreferenceManager
				.getDefaultSharedPreferences(context).getString("curLocal",
						null);
		if (language == null) {
			return context.getResources().getString(resId);
		}

		// A stored value other than zh_CN, zh_TW or en falls back to Simplified Chinese. "en" uses
		// the device default locale.
		Locale locale = Locale.SIMPLIFIED_CHINESE;
		if (language.equalsIgnoreCase("zh_CN")) {
			locale = Locale.SIMPLIFIED_CHINESE;
		} else if (language.equalsIgnoreCase("zh_TW")) {
			locale = Locale.TRADITIONAL_CHINESE;
		} else if (language.equalsIgnoreCase("en")) {
			locale = Locale.getDefault();
		}

		String localized = null;
		
		// On API 17 and later, a separate configuration context is used, so the app's shared
		// Resources stay unchanged. Older versions switch the shared locale briefly and then
		// restore it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Configuration config = new Configuration(context.getResources()
					.getConfiguration());
			config.setLocale(locale);
			context = context.createConfigurationContext(config);
			localized = context.getText(resId).toString();
		} else {
			Resources resources = context.getResources();
			Configuration config = resources.getConfiguration();
			Locale tempLocale = config.locale;
			config.locale = locale;
			resources.updateConfiguration(config, null);
			localized = resources.getString(resId);
			config.locale = tempLocale;
			resources.updateConfiguration(config, null);
		}
		return localized;
	}	
	
	/**
	 * For example, 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:2:05". Minutes
	 * are not padded, and under one hour 65000 ms shows as "1:05".
	 */
	public String formatDuration(long durationMillis) {
		int hours = (int) (durationMillis / (60 * 60 * 1000));
		int minutes = (int) ((durationMillis % (60 * 60 * 1000)) / (60 * 1000));
		int seconds = (int) ((durationMillis % (60 * 1000)) / 1000);
		return (hours > 0 ? (hours + ":") : "") + minutes + ":"
				+ (seconds < 10 ? "0" + seconds : "" + seconds);

	}
}
