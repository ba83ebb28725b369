package com.zallalor.timber.models;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Song {
    public final long id;
    public final long albumId;
    public final long artistId;
    public final String title;
    public final String artist;
    public final long duration;

    public Song(long id, long albumId, long artistId, String title, String artist, long duration) {
        this.id = id;
        this.albumId = albumId;
        this.artistId = artistId;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
    }

    /**
     * Reads songs from a media store table; idColumn names the column that holds the song id
     * ("_id" for audio media, "audio_id" for playlist members).
     */
    public static List<Song> load(Context context, Uri uri, String idColumn, String selection, String[] args, String order) {
        List<Song> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{idColumn, "title", "artist", "album_id", "artist_id", "duration"}, selection, args, order);
        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new Song(cursor.getLong(0), cursor.getLong(3), cursor.getLong(4),
                        cursor.getString(1), cursor.getString(2), cursor.getLong(5)));
            }
            cursor.close();
        }
        return songs;
    }

    /**
     * The songs of the given ids in the order of the ids; ids the media store no longer has are left out.
     */
    public static List<Song> forIds(Context context, long[] ids) {
        String[] args = new String[ids.length];
        // The ids {7, 3} give "_id IN (?,?)" with the arguments "7" and "3".
        StringBuilder selection = new StringBuilder("_id IN (");
        for (int i = 0; i < ids.length; i++) {
            args[i] = Long.toString(ids[i]);
            selection.append(i == 0 ? "?" : ",?");
        }
        // The query has no order, so rows go into a map and are read back in the order of ids. An
        // id given twice appears twice.
        Map<Long, Song> byId = new HashMap<>();
        for (Song song : load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", selection + ")", args, null))
            byId.put(song.id, song);
        List<Song> songs = new ArrayList<>();
        for (long id : ids) {
            if (byId.containsKey(id))
                songs.add(byId.get(id));
        }
        return songs;
    }
}
