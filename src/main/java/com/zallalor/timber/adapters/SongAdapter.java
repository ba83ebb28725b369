/*
 * Feeds a RecyclerView a list of songs, using the playlist row layout or the plain one depending
 * on isPlaylist. Binding fills the title, artist and album art, and marks the row whose id matches
 * the current audio id with the accent color and, while playing, a visualizer. It also wires a
 * popup menu whose items hand the row's song to MusicPlayer, NavigationHelper, MusicUtils or
 * AddToPlaylistDialog. songIds holds the ids in list order for the play calls; the constructor,
 * updateSongs and removeSong rebuild it from songs. Tapping a row schedules playback from that row
 * and then rebinds the old and new playing rows.
 */
package com.zallalor.timber.adapters;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.appthemeengine.Config;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallalor.timber.MusicPlayer;
import com.zallalor.timber.dialogs.AddToPlaylistDialog;
import com.zallalor.timber.models.Song;
import com.zallalor.timber.utils.MusicUtils;
import com.zallalor.timber.utils.NavigationHelper;
import com.zallalor.timber.utils.ThemeUtils;
import com.zallalor.timber.widgets.ItemBinder;
import com.zallalor.timber.widgets.MusicVisualizer;
import com.nivlec.kelvline.ninja.R;

import java.util.List;

public class SongAdapter extends BaseSongAdapter implements ItemBinder {
    /**
     * Position of the last bound row that matched the current audio id; the row click handler
     * rebinds it to clear the old highlight.
     */
    public int playingPosition;
    /**
     * Highest position animated so far; -1 lets position 0 animate.
     */
    private int lastAnimatedPosition = -1;
    private List<Song> songs;
    private AppCompatActivity activity;
    /**
     * Song ids in the same order as songs, passed whole to the play calls together with a starting
     * index.
     */
    private long[] songIds;
    private boolean isPlaylist;
    private String themeKey;
    private long playlistId;
    private boolean animateEntry;

    public SongAdapter(AppCompatActivity activity, List<Song> songs, boolean isPlaylist, boolean animateEntry) {
        this.songs = songs;
        this.activity = activity;
        this.isPlaylist = isPlaylist;
        // getItemCount() is 0 when songs is null, so a null list gives an empty id array.
        songIds = buildSongIds();
        themeKey = ThemeUtils.getThemeKey(activity);
        this.animateEntry = animateEntry;
    }

    public SongViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v;
        SongViewHolder vh;
        if (isPlaylist) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_playlist, null);
            vh = new SongViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, null);
            vh = new SongViewHolder(v);
        }
        return vh;
    }

    public void bindSongView(final SongViewHolder songViewHolder, int position) {

        Song localItem = songs.get(position);
        songViewHolder.title.setText(localItem.title);
        songViewHolder.artist.setText(localItem.artist);

        // resetViewBeforeLoading clears a recycled view's old artwork, and the placeholder shows
        // until the image for this album id arrives.
        ImageLoader.getInstance().displayImage(MusicUtils.getAlbumArtUri(localItem.albumId).toString(), songViewHolder.albumArt, new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.ic_empty_music2)
                .resetViewBeforeLoading(true).build());

        // Rows are reused, so both branches set the title color and the visualizer visibility;
        // leaving one out would carry over the previous row's state.
        if (MusicPlayer.getCurrentAudioId() == localItem.id) {
            playingPosition = position;
            songViewHolder.title.setTextColor(Config.accentColor(activity, themeKey));
            if (MusicPlayer.isPlaying()) {
                songViewHolder.visualizer.setColor(Config.accentColor(activity, themeKey));
                songViewHolder.visualizer.setVisibility(View.VISIBLE);
            } else {
                songViewHolder.visualizer.setVisibility(View.GONE);
            }
        } else {
            songViewHolder.visualizer.setVisibility(View.GONE);
            if (isPlaylist) {
                // Playlist rows use white titles, and other rows use the theme's primary text
                // color.
                songViewHolder.title.setTextColor(Color.WHITE);
            } else {
                songViewHolder.title.setTextColor(Config.textColorPrimary(activity, themeKey));
            }
        }
        if (animateEntry) {
            if (isPlaylist) {
                // Entry animation applies only to playlist rows; when isAtLeastLollipop is false,
                // only positions above 10 animate, for example position 11.
                if (MusicUtils.isAtLeastLollipop()) {
                    animateItem(songViewHolder.itemView, position);
                } else {
                    if (position > 10)
                        animateItem(songViewHolder.itemView, position);
                }
            }
        }
        // The menu listener is set again on every bind and captures this bind's position.
        setupMenu(songViewHolder, position);
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public int getItemCount() {
        return (null != songs ? songs.size() : 0);
    }

    /**
     * The click handler uses the position captured at bind time, not the holder's current adapter
     * position.
     */
    private void setupMenu(SongViewHolder holder, final int position) {
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(activity, view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // id is filled in only by the items that act on a single song id.
                        long id = -1;
                        switch (item.getItemId()) {
                            case R.id.popup_song_play:
                                // Plays the whole songIds array starting at the tapped row.
                                MusicPlayer.playAll(activity, songIds, position, -1, MusicUtils.MediaType.NA, false);
                                break;
                            case R.id.popup_song_play_next:
                                id = songs.get(position).id;
                                long[] longs = {id};
                                MusicPlayer.playNext(activity, longs, -1, MusicUtils.MediaType.NA);
                                break;
                            case R.id.popup_song_goto_album:
                                NavigationHelper.navigateToAlbum(activity, songs.get(position).albumId);
                                break;
                            case R.id.popup_song_addto_queue:
                                id = songs.get(position).id;
                                long[] longs1 = {id};
                                MusicPlayer.addToQueue(activity, longs1, -1, MusicUtils.MediaType.NA);
                                break;
                            case R.id.popup_song_addto_playlist:
                                AddToPlaylistDialog.newInstance(songs.get(position)).show(activity.getSupportFragmentManager(), "ADD_PLAYLIST");
                                break;
                            case R.id.popup_song_goto_artist:
                                NavigationHelper.navigateToArtist(activity, songs.get(position).artistId);
                                break;
                            case R.id.popup_song_delete:
                                id = songs.get(position).id;
                                long[] mSongList = {id};
                                MusicUtils.showDeleteDialog(activity, songs.get(position).title, mSongList, SongAdapter.this, position);
                                break;
                            case R.id.popup_song_share:
                                MusicUtils.shareTrack(activity, songs.get(position).id);
                                break;
                            // The playlist store is changed first. Then the local list and songIds
                            // are updated, and only after that is notifyItemRemoved(position) called.
                            case R.id.popup_song_remove_playlist:
                                MusicUtils.removeFromPlaylist(activity, songs.get(position).id, playlistId);
                                removeSong(position);
                                SongAdapter.this.notifyItemRemoved(position);
                                break;

                        }
                        return false;
                    }
                });

                popup.inflate(R.menu.popup_song);
                popup.show();
                // The remove-from-playlist item is made visible only when isPlaylist is set, after
                // the menu has been shown.
                if (isPlaylist) {
                    popup.getMenu().findItem(R.id.popup_song_remove_playlist).setVisible(true);
                }

            }
        });

    }

    /**
     * Index i holds the id of songs.get(i), so a row position can index this array directly.
     */
    public long[] buildSongIds() {
        long[] songIds = new long[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            songIds[i] = songs.get(i).id;
        }
        return songIds;
    }

    /**
     * Returns the title's first character, or "#" for a leading digit: "2 Become 1" gives "#" and
     * "Ocean" gives "O"; an empty or null list gives an empty string.
     */
    @Override
    public String getSectionName(int position) {
        String name = "";
        if (songs != null && songs.size() != 0) {
            Character c = songs.get(position).title.charAt(0);
            name = Character.isDigit(c) ? "#" : Character.toString(c);
        }
        return name;
    }

    /**
     * Only positions beyond lastAnimatedPosition animate, so rows bound again while scrolling back
     * up do not replay the slide-in; after rows 0 to 5 have animated, rebinding row 3 does
     * nothing.
     */
    private void animateItem(View v, int position) {
        if (position > lastAnimatedPosition) {
            v.startAnimation
                    (AnimationUtils.loadAnimation(activity, R.anim.abc_slide_in_bottom));
            lastAnimatedPosition = position;
        }
    }

    /**
     * Replaces the list and rebuilds songIds but does not notify the RecyclerView; callers such as
     * the remove-from-playlist item call notifyItemRemoved themselves.
     */
    @Override
    public void updateSongs(List songs) {
        this.songs = songs;
        songIds = buildSongIds();

    }

    public Song getSong(int position) {
        return songs.get(position);
    }

    public void addSong(int i, Song s) {
        songs.add(i, s);

    }

    @Override
    public void removeSong(int position) {
        // Removes the song, then passes the same list to updateSongs only to rebuild songIds.
        songs.remove(position);
        updateSongs(songs);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSongView((SongViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Holds the row views, looked up once in the constructor, and handles taps on the whole row.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        protected TextView title;
        protected TextView artist;
        protected ImageView albumArt;
        protected ImageView menuButton;
        private MusicVisualizer visualizer;

        public SongViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.song_title);
            artist = (TextView) v.findViewById(R.id.song_artist);
            albumArt = (ImageView) v.findViewById(R.id.albumArt);
            menuButton = (ImageView) v.findViewById(R.id.popup_menu);
            visualizer = (MusicVisualizer) v.findViewById(R.id.visualizer);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Playback starts 100 ms after the tap. The two notifyItemChanged calls run 50 ms after that, 150
            // ms after the tap.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    // getAdapterPosition is read when this runs, 100 ms after the tap, so it
                    // reflects any change to the row's position in that time.
                    playSong(activity, songIds, getAdapterPosition(), -1, MusicUtils.MediaType.NA, false, songs.get(getAdapterPosition()), false);
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            // playingPosition still holds the row marked at the last bind, so
                            // rebinding it removes the old highlight while rebinding the tapped
                            // row adds the new one.
                            SongAdapter.this.notifyItemChanged(playingPosition);
                            SongAdapter.this.notifyItemChanged(getAdapterPosition());
                        }
                    };
                    handler.postDelayed(r, 50);
                }
            };
            handler.postDelayed(r, 100);

        }
    }   
}
