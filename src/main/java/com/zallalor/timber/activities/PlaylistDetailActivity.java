/*
 * Picks the source of the songs from the playlist id: for Last added, the whole audio table newest
 * first; for Recently played and Top tracks, the ids kept by their stores; otherwise, the members
 * of a media store playlist. The list goes to a SongAdapter that is also given the playlist id.
 */
package com.zallalor.timber.activities;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zallalor.timber.adapters.SongAdapter;
import com.zallalor.timber.models.Song;
import com.zallalor.timber.provider.RecentlyPlayedStore;
import com.zallalor.timber.provider.TopTracksStore;
import com.zallalor.timber.utils.MusicUtils;

import java.util.List;

/**
 * The songs of the playlist that NavigationHelper.openPlaylist names; the negative ids are the
 * built-in lists.
 */
public class PlaylistDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the extra is missing, which falls through to the media store branch.
        long playlistId = getIntent().getLongExtra("playlist_id", 0);
        setTitle(getIntent().getStringExtra("playlist_name"));
        List<Song> songs;
        // Only rows flagged as music, newest added first.
        if (playlistId == MusicUtils.PlaylistType.LastAdded.id)
            songs = Song.load(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", "is_music=1", null,
                    "date_added DESC");
        else if (playlistId == MusicUtils.PlaylistType.RecentlyPlayed.id)
            songs = Song.forIds(this, RecentlyPlayedStore.getInstance(this).getSongIds());
        else if (playlistId == MusicUtils.PlaylistType.TopTracks.id)
            songs = Song.forIds(this, TopTracksStore.getInstance(this).getSongIds());
        else
            songs = Song.load(this, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                    "audio_id", null, null, "play_order");
        SongAdapter adapter = new SongAdapter(this, songs, true, true);
        adapter.setPlaylistId(playlistId);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        setContentView(list);
    }
}
