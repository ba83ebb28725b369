/*
 * Adds one fragment chosen from the launch intent's action and then acts on that action: it opens
 * an album, an artist or the now-playing screen, or shows a lyrics dialog. The options menu has a
 * Playlists submenu, with the built-in lists first and then the media store's playlists. The menu
 * also has fixed screen entries whose item ids are their indices in SCREENS.
 */
package com.zallalor.timber.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zallalor.timber.MusicPlayer;
import com.zallalor.timber.dialogs.AddToPlaylistDialog;
import com.zallalor.timber.utils.MusicUtils;
import com.zallalor.timber.utils.NavigationHelper;
import com.nivlec.kelvline.ninja.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fragments in fragment_container and carries out the actions NavigationHelper sends.
 */
public class MainActivity extends BaseActivity {
    /**
     * Each menu item id is its index here, and onOptionsItemSelected switches on that index, so
     * this order must match the cases 0 to 5.
     */
    private static final String[] SCREENS = {"Search", "Settings", "Equalizer", "Now playing", "Ad-free hours",
            "Online settings"};
    /**
     * Group that marks playlist items, because their item ids are playlist ids and could clash
     * with the SCREENS indices.
     */
    private static final int PLAYLISTS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On re-creation the fragment manager restores the fragment itself, so adding another here
        // would stack a second one; the intent's action is also not acted on again.
        if (savedInstanceState != null)
            return;
        String action = getIntent().getAction();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, NavigationHelper.createFragment(action)).commitNow();
        // When the intent has no id extra, -1 is passed on.
        if ("navigate_album".equals(action))
            NavigationHelper.openAlbumFragment(this, getIntent().getLongExtra("album_id", -1), null);
        else if ("navigate_artist".equals(action))
            NavigationHelper.openArtistFragment(this, getIntent().getLongExtra("artist_id", -1), null);
        else if ("navigate_lyrics".equals(action))
            showLyrics();
        else if ("navigate_nowplaying".equals(action))
            NavigationHelper.openNowPlaying(this, false);
    }

    /**
     * The lyrics stand in a file beside the song's own, with the same name and the ending .lrc;
     * their time tags are left out.
     */
    private void showLyrics() {
        String lyrics = "No lyrics found";
        Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, MediaStore.Audio.Media._ID + " = ?",
                new String[]{String.valueOf(MusicPlayer.getCurrentAudioId())}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                // Strips only the last extension: /music/a.b.mp3 becomes /music/a.b.lrc, and a
                // name with no dot just gets .lrc added.
                File file = new File(c.getString(0).replaceAll("\\.[^./]*$", "") + ".lrc");
                try {
                    // Removes every bracketed tag such as [01:23.45] and decodes with the platform
                    // charset; a missing file, or no row for the id, leaves the default text.
                    lyrics = new String(Files.readAllBytes(file.toPath())).replaceAll("\\[[^]]*]", "").trim();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            c.close();
        }
        new MaterialDialog.Builder(this).title("Lyrics").content(lyrics).positiveText("OK").show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SubMenu playlists = menu.addSubMenu("Playlists");
        for (MusicUtils.PlaylistType type : MusicUtils.PlaylistType.values())
            playlists.add(PLAYLISTS, (int) type.id, 0, type.nameResId);
        List<Long> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        AddToPlaylistDialog.readPlaylists(this, ids, names);
        for (int i = 0; i < ids.size(); i++)
            playlists.add(PLAYLISTS, ids.get(i).intValue(), 0, names.get(i));
        for (int i = 0; i < SCREENS.length; i++)
            menu.add(0, i, 0, SCREENS[i]);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == PLAYLISTS) {
            // The item title serves as the playlist name and the item id as the playlist id.
            NavigationHelper.openPlaylist(this, "navigate_playlist", -1, item.getTitle().toString(), 0,
                    item.getItemId(), null);
            return true;
        }
        switch (item.getItemId()) {
            case 0:
                NavigationHelper.openSearch(this);
                return true;
            case 1:
                NavigationHelper.openSettings(this);
                return true;
            case 2:
                NavigationHelper.openEqualizer(this);
                return true;
            case 3:
                NavigationHelper.openNowPlaying(this, false);
                return true;
            case 4:
                startActivity(new Intent(this, DonateActivity.class));
                return true;
            case 5:
                NavigationHelper.openOnlineSettings(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
