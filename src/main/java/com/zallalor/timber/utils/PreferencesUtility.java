/*
 * Writes the last played time into the app's default shared preferences; every getInstance call
 * builds a new wrapper, and nothing is cached between calls.
 */
package com.zallalor.timber.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtility {
    public static final String LAST_PLAYED_TIME = "last_played_time";
    private final SharedPreferences mPreferences;

    private PreferencesUtility(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesUtility getInstance(Context context) {
        return new PreferencesUtility(context);
    }

    public void setLastPlayedTime(long time) {
        // apply() returns at once and saves to disk in the background, so it reports no success or
        // failure.
        mPreferences.edit().putLong(LAST_PLAYED_TIME, time).apply();
    }
}
