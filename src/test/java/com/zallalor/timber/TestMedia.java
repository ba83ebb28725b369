/*
 * reset() must run before each test. It registers a new provider under the media authority and
 * nulls or empties the static singletons and player fields so their next use starts from scratch.
 * addSong writes a row through the content resolver and then registers matching playback info for
 * the same content URI, so the media player shadow can prepare that song. addPlaylist writes the
 * playlist first and then one member row per id.
 */
package com.zallalor.timber;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.android.gms.ads.h;
import com.zallalor.timber.provider.RecentlyPlayedStore;
import com.zallalor.timber.provider.TopTracksStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import mediastore.MediaStoreProvider;

/**
 * The host's part for the tests: the media-store stand-in, media info for the player, and a
 * clean start for the static state an earlier test left behind.
 */
public class TestMedia {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Nulling both stores' instances makes their next getInstance build new ones; the queue is
     * emptied through its own clear() rather than reassigned, and position goes back to -1.
     */
    public static void reset() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        setStatic(RecentlyPlayedStore.class, "sInstance", null);
        setStatic(TopTracksStore.class, "sInstance", null);
        setStatic(h.class, "rewardedVideoAd", null);
        setStatic(MusicPlayer.class, "player", null);
        setStatic(MusicPlayer.class, "position", -1);
        Field queue = MusicPlayer.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((List<?>) queue.get(null)).clear();
    }

    /**
     * Reflection reaches private static fields, with null as the target because they are static; a
     * wrong name throws NoSuchFieldException out of reset.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A playable song of 10 seconds; its file is TITLE.mp3 in the app's cache folder.
     */
    public static long addSong(String title, String artist, long albumId, long artistId, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("album_id", albumId);
        values.put("artist_id", artistId);
        // The path is only stored in the row; no file is written here.
        values.put("_data", new File(context().getCacheDir(), title + ".mp3").getPath());
        values.put("duration", 10000);
        values.put("date_added", dateAdded);
        Uri uri = context().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Registers a 10,000 ms duration with no preparation delay for the song's content URI,
        // matching the duration column written above.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), uri), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The new id is the last path segment of the URI the provider returned.
        return ContentUris.parseId(uri);
    }

    public static long addPlaylist(String name, long... songIds) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        long id = ContentUris.parseId(context().getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
        // Each member gets play_order equal to its index, so the playlist keeps argument order;
        // with no ids the playlist stays empty.
        for (int i = 0; i < songIds.length; i++) {
            values = new ContentValues();
            values.put("audio_id", songIds[i]);
            values.put("play_order", i);
            context().getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), values);
        }
        return id;
    }
}
