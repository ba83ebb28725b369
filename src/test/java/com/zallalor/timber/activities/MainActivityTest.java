/*
 * Tests the main screen's fragments, navigation and options menu against three fresh songs. Abc
 * and Bed are by artist 20, and Abc and Cat are in album 10. Navigation helpers only start
 * intents. Each test therefore takes the recorded intent from the shadow, builds a new
 * MainActivity from it with open(), and inspects the fragment in the container.
 */
package com.zallalor.timber.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nivlec.kelvline.ninja.R;
import com.zallalor.timber.MusicPlayer;
import com.zallalor.timber.TestMedia;
import com.zallalor.timber.fragments.AlbumDetailFragment;
import com.zallalor.timber.fragments.ArtistDetailFragment;
import com.zallalor.timber.queue.QueueFragment;
import com.zallalor.timber.utils.MusicUtils;
import com.zallalor.timber.utils.NavigationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private long abc, cat;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestMedia.reset();
        abc = TestMedia.addSong("Abc", "Ann", 10, 20, 1);
        TestMedia.addSong("Bed", "Ann", 11, 20, 2);
        cat = TestMedia.addSong("Cat", "Bob", 10, 21, 3);
        // Queues Cat then Abc with position 1, so Abc is current; the lyrics test writes Abc.lrc
        // to match.
        MusicPlayer.playAll(TestMedia.context(), new long[]{cat, abc}, 1, -1, MusicUtils.MediaType.NA, false);
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /** Opens the main screen with the intent the given action of NavigationHelper starts. */
    private MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper first so that pending fragment transactions commit; otherwise the
     * container lookup could still return the earlier fragment.
     */
    private static Fragment shown(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Assumes the fragment's root view is the RecyclerView itself, as QueueFragment builds it; any
     * other root fails the cast.
     */
    private static int rows(Fragment fragment) {
        return ((RecyclerView) fragment.getView()).getAdapter().getItemCount();
    }

    @Test
    public void startShowsTheQueueAndAnAlbumOpensOverItUntilBack() {
        assertTrue(shown(main) instanceof QueueFragment);
        // Two rows, one for each id queued in setUp.
        assertEquals(2, rows(shown(main)));
        NavigationHelper.navigateToAlbum(main, 10);
        MainActivity album = open(shadowOf(main).getNextStartedActivity());
        Fragment albumFragment = shown(album);
        assertTrue(albumFragment instanceof AlbumDetailFragment);
        // Album 10 holds Abc and Cat.
        assertEquals(2, rows(albumFragment));
        album.onBackPressed();
        // After Back pops the album, the queue fragment must be both the one in the container and
        // visible, not just present while hidden.
        assertTrue(shown(album) instanceof QueueFragment);
        assertFalse(shown(album).isHidden());
    }

    @Test
    public void artistLyricsAndNowPlayingActions() throws Exception {
        NavigationHelper.navigateToArtist(main, 20);
        Fragment artist = shown(open(shadowOf(main).getNextStartedActivity()));
        assertTrue(artist instanceof ArtistDetailFragment);
        // Artist 20 has Abc and Bed.
        assertEquals(2, rows(artist));
        NavigationHelper.navigateToLyrics(main);
        open(shadowOf(main).getNextStartedActivity());
        assertEquals("No lyrics found", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // Writes an LRC file for the current song into the cache folder, where TestMedia puts song
        // paths; the dialog must show the line without its [00:01.00] time tag.
        Files.write(new File(main.getCacheDir(), "Abc.lrc").toPath(), "[00:01.00]First line".getBytes());
        NavigationHelper.navigateToLyrics(main);
        open(shadowOf(main).getNextStartedActivity());
        assertEquals("First line", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // The now-playing intent must hand straight on to NowPlayingActivity, seen as the next
        // started activity.
        Activity now = open(NavigationHelper.nowPlayingIntent(main));
        assertEquals(NowPlayingActivity.class.getName(), shadowOf(now).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuReachesEveryScreen() {
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill, with no action bar
        // needed.
        Menu menu = new PopupMenu(main, new View(main)).getMenu();
        main.onCreateOptionsMenu(menu);
        // screens[i] is the activity expected from the item with id i; id 2 is null because it
        // starts nothing that resolves, and it is checked last.
        Class<?>[] screens = {SearchActivity.class, SettingsActivity.class, null, NowPlayingActivity.class,
                DonateActivity.class, com.ninjamp3.searchonline.MainActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null)
                continue;
            main.onOptionsItemSelected(menu.findItem(i));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The top-tracks item's id is the playlist type's id narrowed to int, and the intent must
        // carry the same id back as a long extra.
        main.onOptionsItemSelected(menu.findItem((int) MusicUtils.PlaylistType.TopTracks.id));
        Intent playlist = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity.class.getName(), playlist.getComponent().getClassName());
        assertEquals(MusicUtils.PlaylistType.TopTracks.id, playlist.getLongExtra("playlist_id", 0));
        // With checkActivities(true), starting an intent that no activity resolves throws, so item
        // 2 must fall back to its toast.
        shadowOf(main.getApplication()).checkActivities(true);
        main.onOptionsItemSelected(menu.findItem(2));
        assertEquals("Equalizer not found", ShadowToast.getTextOfLatestToast());
    }
}
