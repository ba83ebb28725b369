/*
 * Binds each song's title and artist into item_song rows. One holder listener tells a row tap from
 * a tap on its menu button. The button opens MusicUtils' delete dialog, which gets this adapter
 * and the row index. A row tap plays the whole album list from that index, with the album id as
 * the source.
 */
package com.zallalor.timber.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalor.timber.MusicPlayer;
import com.zallalor.timber.models.Song;
import com.zallalor.timber.utils.MusicUtils;
import com.nivlec.kelvline.ninja.R;

import java.util.List;

/**
 * The songs of one album: a tap plays the album from that row, the menu button asks to delete the song.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ItemHolder> {
    private final AppCompatActivity activity;
    private final List<Song> songs;
    /**
     * Passed to MusicPlayer.playAll as the source id of every play started here.
     */
    private final long albumId;

    public AlbumAdapter(AppCompatActivity activity, List<Song> songs, long albumId) {
        this.activity = activity;
        this.songs = songs;
        this.albumId = albumId;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.title.setText(songs.get(position).title);
        holder.artist.setText(songs.get(position).artist);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Removes the song from the list only; no notify call is made here, so redrawing is left to
     * the caller.
     */
    public void removeSong(int position) {
        songs.remove(position);
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView title;
        private final TextView artist;
        private final View menuButton;

        public ItemHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.song_title);
            artist = (TextView) view.findViewById(R.id.song_artist);
            menuButton = view.findViewById(R.id.popup_menu);
            menuButton.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at tap time, so the index still matches after earlier rows were removed.
            int position = getAdapterPosition();
            Song song = songs.get(position);
            if (v == menuButton) {
                MusicUtils.showDeleteDialog(activity, song.title, new long[]{song.id}, AlbumAdapter.this, position);
            } else {
                // Ids follow the list order, so playback goes on with the rows below the tapped
                // one.
                long[] ids = new long[songs.size()];
                for (int i = 0; i < ids.length; i++)
                    ids[i] = songs.get(i).id;
                MusicPlayer.playAll(activity, ids, position, albumId, MusicUtils.MediaType.Album, false);
            }
        }
    }
}
