/*
 * Keeps one process-wide queue of media store audio ids, with an index into it, in static fields,
 * so every screen shares the same playback. Each entry point ends in play. Play saves the
 * application context, releases the old player and builds a new one for the id at the index. It
 * then notes the play in the recently played and top tracks stores. When a track completes, next
 * runs with the context saved by the last play, and each change is reported through the single
 * Runnable set with setOnChangeListener.
 */
package com.zallalor.timber;

import android.content.ContentUris;
import android.content.Context;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import com.zallalor.timber.provider.RecentlyPlayedStore;
import com.zallalor.timber.provider.TopTracksStore;
import com.zallalor.timber.utils.MusicUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays a queue of media store songs, one MediaPlayer for the current track, and goes on to the
 * next track when one ends.
 */
public class MusicPlayer {
    /**
     * Song ids in play order; insert can add an id that is already present, so one id may appear
     * more than once.
     */
    private static final List<Long> queue = new ArrayList<>();
    /**
     * Index of the current entry in queue; -1 before anything has played, or after the current
     * song was removed from the end of the queue.
     */
    private static int position = -1;
    private static MediaPlayer player;
    /**
     * Set only by play, always to the application context; next and removeTrack reuse it.
     */
    private static Context context;
    private static Runnable onChange;

    /**
     * Replaces the whole queue; with forceShuffle the given position is ignored and the first
     * entry of the shuffled queue plays.
     */
    public static void playAll(Context context, long[] list, int position, long sourceId,
                               MusicUtils.MediaType type, boolean forceShuffle) {
        queue.clear();
        for (long id : list)
            queue.add(id);
        if (forceShuffle)
            Collections.shuffle(queue);
        play(context, forceShuffle ? 0 : position);
    }

    public static void playNext(Context context, long[] list, long sourceId, MusicUtils.MediaType type) {
        // The songs go right after the current one; with nothing loaded position is -1, so they go
        // to the front at index 0.
        insert(context, position + 1, list);
    }

    public static void addToQueue(Context context, long[] list, long sourceId, MusicUtils.MediaType type) {
        insert(context, queue.size(), list);
    }

    // With nothing loaded, the inserted songs start playing.
    private static void insert(Context context, int index, long[] list) {
        // Each id goes after the one before it, so the list keeps its order: index 3 with three
        // ids fills 3, 4 and 5. The current position needs no shift because both callers insert
        // after it.
        for (int i = 0; i < list.length; i++)
            queue.add(index + i, list[i]);
        if (position < 0)
            play(context, index);
    }

    public static long[] getQueue() {
        long[] ids = new long[queue.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = queue.get(i);
        return ids;
    }

    public static void next() {
        // At the last entry nothing happens, so playback stops after the final song.
        if (position + 1 < queue.size())
            play(context, position + 1);
    }

    /**
     * Without force, a track more than three seconds in starts again instead.
     */
    public static void previous(Context context, boolean force) {
        // 3000 is the three seconds, in milliseconds.
        if (!force && player != null && player.getCurrentPosition() > 3000)
            player.seekTo(0);
        else if (position > 0)
            play(context, position - 1);
    }

    public static void playOrPause() {
        if (player == null)
            return;
        if (player.isPlaying())
            player.pause();
        else
            player.start();
        refresh();
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public static long getCurrentAudioId() {
        return position < 0 ? -1 : queue.get(position);
    }

    public static int getAudioSessionId() {
        return player == null ? 0 : player.getAudioSessionId();
    }

    /**
     * Takes the song out of the queue; when it is the current one, the song after it plays.
     */
    public static void removeTrack(long id) {
        // Read before any removal, because removals shift the entries.
        boolean current = getCurrentAudioId() == id;
        // Walks from the end so that removing entry i leaves the indices still to be visited
        // unchanged; each removed copy before the current one moves position down by one, so
        // position keeps pointing at the same song.
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (queue.get(i) == id) {
                queue.remove(i);
                if (i < position)
                    position--;
            }
        }
        // Position now indexes the song that followed the removed one: with [a,b,c] at 1, removing
        // b gives [a,c] and c plays at 1. If the removed song was last, position equals the size
        // and becomes -1.
        if (current) {
            stop();
            if (position < queue.size())
                play(context, position);
            else
                position = -1;
        }
    }

    /**
     * Tells the screen that follows the player that the song or its state changed.
     */
    public static void refresh() {
        if (onChange != null)
            onChange.run();
    }

    public static void setOnChangeListener(Runnable listener) {
        onChange = listener;
    }

    private static void stop() {
        if (player != null)
            player.release();
        player = null;
    }

    private static void play(Context from, int index) {
        // The application context outlives any one screen, and it is the context that later
        // completion callbacks get through next.
        context = from.getApplicationContext();
        position = index;
        // The previous player is released before a new one is made, so only one player exists at a
        // time.
        stop();
        long id = queue.get(index);
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                next();
            }
        });
        // A failing source or prepare is only logged: the unprepared player stays in place and the
        // play is not recorded, but listeners are still refreshed.
        try {
            player.setDataSource(context, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
            player.prepare();
            player.start();
            // These counts run only after start succeeds.
            RecentlyPlayedStore.getInstance(context).addSongId(id);
            TopTracksStore.getInstance(context).increasePlayCount(id);
            MusicUtils.touchLastPlayed(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        refresh();
    }
}
