/*
 * Keeps a play count per song id in the table named at construction, behind one lazily built
 * instance that holds the application context rather than the caller's.
 */
package com.zallalor.timber.provider;

import android.content.Context;

/**
 * How often each song was played, most played first.
 */
public class TopTracksStore extends SongIdStore {
    private static TopTracksStore sInstance;

    private TopTracksStore(Context context) {
        super(context, "toptracks", "playcount");
    }

    public static synchronized TopTracksStore getInstance(Context context) {
        if (sInstance == null)
            sInstance = new TopTracksStore(context.getApplicationContext());
        return sInstance;
    }

    /**
     * Both placeholders take songId, and COALESCE turns a song with no row yet into 0, so its
     * first play stores 1.
     */
    public void increasePlayCount(long songId) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + table + " VALUES (?, 1 + COALESCE("
                + "(SELECT playcount FROM " + table + " WHERE songid = ?), 0))", new Object[]{songId, songId});
    }
}
