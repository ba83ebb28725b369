/*
 * Each subclass names a table and its number column; the database file is named after the table,
 * at version 1.
 */
package com.zallalor.timber.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A table of song ids with one number each, read back highest number first.
 */
public class SongIdStore extends SQLiteOpenHelper {
    protected final String table;
    private final String column;

    protected SongIdStore(Context context, String table, String column) {
        super(context, table + ".db", null, 1);
        this.table = table;
        this.column = column;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // songid as the primary key keeps at most one row per song.
        db.execSQL("CREATE TABLE " + table + " (songid INTEGER PRIMARY KEY, " + column + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long[] getSongIds() {
        Cursor cursor = getReadableDatabase().query(table, new String[]{"songid"}, null, null, null, null,
                column + " DESC");
        // Sized from the cursor count and filled in descending order of the number column; an
        // empty table gives an empty array.
        long[] ids = new long[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++)
            ids[i] = cursor.getLong(0);
        cursor.close();
        return ids;
    }

    public void removeItem(long songId) {
        getWritableDatabase().delete(table, "songid = ?", new String[]{Long.toString(songId)});
    }

    public void deleteAll() {
        getWritableDatabase().delete(table, null, null);
    }
}
