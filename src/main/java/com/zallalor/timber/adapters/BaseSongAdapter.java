/*
 * Base for song lists. Subclasses supply how the list is replaced and how one row is dropped, and
 * playSong starts a queue through MusicPlayer.
 */
package com.zallalor.timber.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zallalor.timber.MusicPlayer;
import com.zallalor.timber.models.Song;
import com.zallalor.timber.utils.MusicUtils;
import com.zallalor.timber.utils.NavigationHelper;

import java.util.List;

public abstract class BaseSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void playSong(Activity activity, long[] ids, int position, long sourceId, MusicUtils.MediaType type,
                         boolean forceShuffle, Song song, boolean navigateNowPlaying) {
        MusicPlayer.playAll(activity, ids, position, sourceId, type, forceShuffle);
        // Playback starts first, so the now-playing screen opens on the new song.
        if (navigateNowPlaying)
            NavigationHelper.openNowPlaying(activity, false);
    }

    public abstract void updateSongs(List songs);

    public abstract void removeSong(int position);
}
