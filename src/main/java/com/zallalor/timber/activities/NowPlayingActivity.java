/*
 * Shows the title, artist and duration of the current song in three plain text views. It redraws
 * them whenever MusicPlayer reports a change, but only while the screen is in the foreground.
 */
package com.zallalor.timber.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.timber.MusicPlayer;
import com.zallalor.timber.models.Song;
import com.zallalor.timber.utils.MusicUtils;
import com.zallalor.timber.utils.SwipeTouchListener;

import java.util.List;

/**
 * The song now playing; swipes go to the next or previous song and a double tap plays or pauses.
 */
public class NowPlayingActivity extends BaseActivity implements Runnable {
    /**
     * Title, artist and duration line, in that order; only the first gets the larger text size.
     */
    private final TextView[] texts = new TextView[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < texts.length; i++) {
            texts[i] = new TextView(this);
            texts[i].setTextSize(i == 0 ? 24 : 16);
            root.addView(texts[i]);
        }
        setContentView(root);
        new SwipeTouchListener().attach(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Becomes the player's only listener, then draws once so the screen is current on return.
        MusicPlayer.setOnChangeListener(this);
        run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so the player no longer updates a screen that is not shown.
        MusicPlayer.setOnChangeListener(null);
    }

    @Override
    public void run() {
        // An id of -1 matches no song, which gives the empty list and the Nothing playing text.
        List<Song> songs = Song.forIds(this, new long[]{MusicPlayer.getCurrentAudioId()});
        Song song = songs.isEmpty() ? null : songs.get(0);
        texts[0].setText(song == null ? "Nothing playing" : song.title);
        texts[1].setText(song == null ? "" : song.artist);
        // Duration is in milliseconds and is divided by 1000 before formatting, so 185000 becomes
        // 185 seconds.
        texts[2].setText(song == null ? "" : MusicUtils.makeTimeString(this, song.duration / 1000)
                + (MusicPlayer.isPlaying() ? "" : " (paused)"));
    }
}
