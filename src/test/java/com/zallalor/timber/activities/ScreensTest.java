/*
 * Drives several screens through their views. Dates added of 1, 3 and 2 for Abc, Bed and Cat give
 * a newest-first order of Bed, Cat, Abc, which differs from title order. Views are mostly found by
 * child position under the content frame, so each screen's layout order is part of what is tested.
 * Built-in playlists are reached the way the menu reaches them: openPlaylist records an intent,
 * and playlist() builds the detail activity from it.
 */
package com.zallalor.timber.activities;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nivlec.kelvline.ninja.R;
import com.zallalor.timber.MusicPlayer;
import com.zallalor.timber.TestMedia;
import com.zallalor.timber.models.Song;
import com.zallalor.timber.utils.MusicUtils;
import com.zallalor.timber.utils.NavigationHelper;
import com.zallalor.timber.utils.ThemeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private long abc, bed, cat;

    @Before
    public void setUp() throws Exception {
        TestMedia.reset();
        abc = TestMedia.addSong("Abc", "Ann", 10, 20, 1);
        bed = TestMedia.addSong("Bed", "Zoe", 10, 21, 3);
        cat = TestMedia.addSong("Cat", "Bob", 11, 22, 2);
    }

    /**
     * Returns the root view the activity set as its content.
     */
    private static View content(android.app.Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Idles the looper so the list lays out and binds; findViewHolderForAdapterPosition gives null
     * for a row not yet laid out, which would throw here.
     */
    private static String rowTitle(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.song_title)).getText().toString();
    }

    /**
     * The type's name resource becomes the title and its id the playlist id; the detail activity
     * built from the recorded intent has the list as its content root.
     */
    private static RecyclerView playlist(MainActivity main, MusicUtils.PlaylistType type) {
        NavigationHelper.openPlaylist(main, "navigate_playlist", -1, main.getString(type.nameResId), 0, type.id, null);
        return (RecyclerView) content(Robolectric.buildActivity(PlaylistDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get());
    }

    @Test
    public void anAlbumRowPlaysTheAlbumAndItsMenuDeletesTheSong() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        NavigationHelper.openAlbumFragment(main, 10, null);
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // Album 10 holds Abc and Bed, listed with Bed second.
        assertEquals("Bed", rowTitle(list, 1));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(bed, MusicPlayer.getCurrentAudioId());
        // Pressing Abc's menu button and confirming the dialog it opens must drop the row, and the
        // song must be gone from the media store when its id is looked up again.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.popup_menu).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, Song.forIds(main, new long[]{abc}).size());
    }

    @Test
    public void builtInPlaylistsListNewestRecentAndMostPlayed() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView lastAdded = playlist(main, MusicUtils.PlaylistType.LastAdded);
        assertEquals("Bed", rowTitle(lastAdded, 0));
        // Bed, added at 3, leads and Abc, added at 1, is last of the three.
        assertEquals("Abc", rowTitle(lastAdded, 2));
        MusicPlayer.playAll(main, new long[]{cat}, 0, -1, MusicUtils.MediaType.NA, false);
        MusicPlayer.playAll(main, new long[]{cat}, 0, -1, MusicUtils.MediaType.NA, false);
        // The pause keeps Abc's play from sharing a time with Cat's, so recently played can put
        // Abc first.
        Thread.sleep(5);
        MusicPlayer.playAll(main, new long[]{abc}, 0, -1, MusicUtils.MediaType.NA, false);
        assertEquals("Abc", rowTitle(playlist(main, MusicUtils.PlaylistType.RecentlyPlayed), 0));
        // Cat was played twice and Abc once, so there are two rows with Cat first; Bed was never
        // played.
        RecyclerView top = playlist(main, MusicUtils.PlaylistType.TopTracks);
        assertEquals(2, top.getAdapter().getItemCount());
        assertEquals("Cat", rowTitle(top, 0));
    }

    @Test
    public void searchListsTitleOrArtistMatchesAndNothingWhenEmpty() {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        ViewGroup root = (ViewGroup) content(search);
        // The layout is expected to hold the search box at child 0 and the result list at child 1.
        RecyclerView list = (RecyclerView) root.getChildAt(1);
        ((EditText) root.getChildAt(0)).setText("b");
        // Abc and Cat, through its artist Bob, contain a lowercase b, but Bed matches only if case
        // is ignored, so three rows require a case-insensitive match.
        assertEquals(3, list.getAdapter().getItemCount());
        ((EditText) root.getChildAt(0)).setText("zo");
        // zo matches only Zoe, Bed's artist.
        assertEquals("Bed", rowTitle(list, 0));
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) root.getChildAt(0)).setText("");
        // An empty query must clear the list rather than list every song.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void settingsChooseTheTheme() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ListView themes = (ListView) content(settings);
        // Clicking position 1 must store the second key in THEME_KEYS.
        themes.performItemClick(null, 1, 1);
        assertEquals("dark_theme", ThemeUtils.getThemeKey(settings));
    }

    /**
     * Builds a single-pointer event at (x, 100) with down time 0 and the given event time, and
     * dispatches it to the view.
     */
    private static void touch(View view, int action, long time, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 100, 0));
    }

    @Test
    public void nowPlayingFollowsSwipesAndADoubleTap() {
        MusicPlayer.playAll(TestMedia.context(), new long[]{abc, bed}, 0, -1, MusicUtils.MediaType.NA, false);
        NowPlayingActivity now = Robolectric.setupActivity(NowPlayingActivity.class);
        ViewGroup root = (ViewGroup) content(now);
        assertEquals("Abc", ((TextView) root.getChildAt(0)).getText().toString());
        // Child 2 must read 0:10, matching the 10,000 ms that TestMedia registers.
        assertEquals("0:10", ((TextView) root.getChildAt(2)).getText().toString());
        // A 390 px leftward drag in 40 ms must move to the next song, Bed.
        touch(root, MotionEvent.ACTION_DOWN, 0, 400);
        touch(root, MotionEvent.ACTION_MOVE, 20, 200);
        touch(root, MotionEvent.ACTION_UP, 40, 10);
        assertEquals(bed, MusicPlayer.getCurrentAudioId());
        assertEquals("Bed", ((TextView) root.getChildAt(0)).getText().toString());
        // Two taps 100 ms apart on the same spot form a double tap, which must pause playback and
        // mark the label.
        touch(root, MotionEvent.ACTION_DOWN, 1000, 10);
        touch(root, MotionEvent.ACTION_UP, 1010, 10);
        touch(root, MotionEvent.ACTION_DOWN, 1100, 10);
        touch(root, MotionEvent.ACTION_UP, 1110, 10);
        assertFalse(MusicPlayer.isPlaying());
        assertTrue(((TextView) root.getChildAt(2)).getText().toString().endsWith("(paused)"));
    }
}
