/*
 * Keeps one row per song with the time of its last play in milliseconds, in its own database
 * through SongIdStore, behind one shared instance.
 */
package com.zallalor.timber.provider;

import android.content.Context;

/**
 * The songs played, most recent first.
 */
public class RecentlyPlayedStore extends SongIdStore {
    private static RecentlyPlayedStore sInstance;

    private RecentlyPlayedStore(Context context) {
        super(context, "recentlyplayed", "timeplayed");
    }

    public static synchronized RecentlyPlayedStore getInstance(Context context) {
        if (sInstance == null)
            sInstance = new RecentlyPlayedStore(context.getApplicationContext());
        return sInstance;
    }

    public void addSongId(long songId) {
        // songid is the primary key, so playing a song again replaces its row and only moves it to
        // the front.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + table + " VALUES (?, ?)",
                new Object[]{songId, System.currentTimeMillis()});
    }
}
