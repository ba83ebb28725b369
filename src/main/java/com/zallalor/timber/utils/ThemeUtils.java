package com.zallalor.timber.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class ThemeUtils {
    public static final String THEME_PREFERENCE = "theme_preference";
    /**
     * The order matters: index 0 is the default that getThemeKey returns when nothing is stored.
     */
    public static final String[] THEME_KEYS = {"light_theme", "dark_theme"};

    /**
     * The key of the theme chosen in Settings; light until one is chosen.
     */
    public static String getThemeKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(THEME_PREFERENCE, THEME_KEYS[0]);
    }
}
