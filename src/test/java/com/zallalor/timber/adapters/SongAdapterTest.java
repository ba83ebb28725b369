/*
 * Exercises the song adapter inside a playlist detail screen opened on a Mix playlist of Abc, 7
 * Years and Zed, in that order. choose() opens a row's popup, checks that the item is visible, and
 * calls the popup's click listener directly, so a hidden item fails before any action runs. Most
 * asserts read shared state after the looper idles: the player's queue and current id, the media
 * store, playlist counts or the adapter's count.
 */
package com.zallalor.timber.adapters;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.appthemeengine.Config;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nivlec.kelvline.ninja.R;
import com.zallalor.timber.MusicPlayer;
import com.zallalor.timber.TestMedia;
import com.zallalor.timber.activities.PlaylistDetailActivity;
import com.zallalor.timber.models.Song;
import com.zallalor.timber.provider.RecentlyPlayedStore;
import com.zallalor.timber.utils.MusicUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongAdapterTest {
    private long abc, years, zed, playlist;
    private PlaylistDetailActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestMedia.reset();
        abc = TestMedia.addSong("Abc", "Ann", 10, 20, 1);
        years = TestMedia.addSong("7 Years", "Bob", 11, 21, 2);
        zed = TestMedia.addSong("Zed", "Cat", 12, 22, 3);
        playlist = TestMedia.addPlaylist("Mix", abc, years, zed);
        // The detail screen takes the playlist id as an extra; the list is the first child of its
        // content frame.
        Intent intent = new Intent(TestMedia.context(), PlaylistDetailActivity.class).putExtra("playlist_id", playlist);
        activity = Robolectric.buildActivity(PlaylistDetailActivity.class, intent).setup().get();
        list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private View row(int position) {
        // Idles 200 ms of looper time before each lookup so that delayed work queued by earlier
        // steps runs before the row is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void choose(int position, int itemId) {
        row(position).findViewById(R.id.popup_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(itemId).isVisible());
        // Calls the listener set on the popup directly with the chosen item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowsShowSectionsAndATapPlaysAndHighlightsTheRow() {
        SongAdapter adapter = (SongAdapter) list.getAdapter();
        assertEquals("Abc", ((TextView) row(0).findViewById(R.id.song_title)).getText().toString());
        // Sections follow the first character: A for Abc, and # for 7 Years because it starts with
        // a digit.
        assertEquals("A", adapter.getSectionName(0));
        assertEquals("#", adapter.getSectionName(1));
        row(1).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(years, MusicPlayer.getCurrentAudioId());
        assertTrue(MusicPlayer.isPlaying());
        // The playing row takes the accent color of the light theme, the default in ThemeUtils,
        // and shows the visualizer; other rows keep white text with the visualizer gone.
        assertEquals(Config.accentColor(activity, "light_theme"), ((TextView) row(1).findViewById(R.id.song_title)).getCurrentTextColor());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.visualizer).getVisibility());
        assertEquals(Color.WHITE, ((TextView) row(0).findViewById(R.id.song_title)).getCurrentTextColor());
        assertEquals(View.GONE, row(0).findViewById(R.id.visualizer).getVisibility());
        row(2).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Playing Zed must return 7 Years' row to the idle look.
        assertEquals(Color.WHITE, ((TextView) row(1).findViewById(R.id.song_title)).getCurrentTextColor());
        assertEquals(View.GONE, row(1).findViewById(R.id.visualizer).getVisibility());
    }

    @Test
    public void aPlaylistRowAnimatesOnItsFirstEntryOnly() {
        // Binding two fresh holders to the same position animates only the first, so the animation
        // is tracked per position rather than per holder.
        SongAdapter adapter = new SongAdapter(activity, Song.forIds(activity, new long[]{abc, years}), true, true);
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(list, 0);
        RecyclerView.ViewHolder again = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(first, 1);
        adapter.onBindViewHolder(again, 1);
        assertNotNull(first.itemView.getAnimation());
        assertNull(again.itemView.getAnimation());
    }

    @Test
    public void menuPlaysPlaysNextAndAddsToTheQueue() {
        // Play starts the whole playlist with 7 Years current.
        choose(1, R.id.popup_song_play);
        assertEquals(years, MusicPlayer.getCurrentAudioId());
        choose(0, R.id.popup_song_play_next);
        choose(2, R.id.popup_song_addto_queue);
        // Play next inserts Abc after 7 Years, and add to queue appends Zed, giving Abc, 7 Years,
        // Abc, Zed, Zed.
        assertArrayEquals(new long[]{abc, years, abc, zed, zed}, MusicPlayer.getQueue());
    }

    @Test
    public void menuGoesToTheAlbumAndTheArtist() {
        choose(0, R.id.popup_song_goto_album);
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals("navigate_album", album.getAction());
        // Go to album sends Abc's album 10 on a navigate_album intent, and go to artist sends its
        // artist 20.
        assertEquals(10, album.getLongExtra("album_id", 0));
        choose(0, R.id.popup_song_goto_artist);
        assertEquals(20, shadowOf(activity).getNextStartedActivity().getLongExtra("artist_id", 0));
    }

    @Test
    public void menuAddsToAPlaylistOrToANewOneThatHasAName() {
        long other = TestMedia.addPlaylist("Other");
        // In the chooser, position 2 is expected to be Other, and position 0 the row that asks for
        // a new playlist's name.
        choose(0, R.id.popup_song_addto_playlist);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals(1, MusicUtils.getSongCountForPlaylist(activity, other));
        choose(0, R.id.popup_song_addto_playlist);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty name must only toast, with no playlist created.
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("A playlist needs a name", ShadowToast.getTextOfLatestToast());
        ((EditText) ((ViewGroup) name.findViewById(R.id.custom)).getChildAt(0)).setText("Road");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The new playlist is expected to take the id after Other, the last one inserted.
        assertEquals(1, MusicUtils.getSongCountForPlaylist(activity, other + 1));
    }

    @Test
    public void menuSharesTheSongsFile() {
        choose(0, R.id.popup_song_share);
        // The started intent wraps the share intent in EXTRA_INTENT; the wrapped one carries Abc's
        // content URI and a read grant.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, abc), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deleteAsksFirstThenTakesTheSongOutOfEverything() {
        // Playing Abc first puts the playlist in the queue and Abc in recently played, so the
        // delete can be checked against both.
        choose(0, R.id.popup_song_play);
        choose(0, R.id.popup_song_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // Cancelling must leave all three songs in the media store.
        assertEquals(3, Song.forIds(activity, new long[]{abc, years, zed}).size());
        choose(0, R.id.popup_song_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("1 song deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Song.forIds(activity, new long[]{abc}).size());
        // Deleting the playing Abc removes it from the queue and the recent list, and 7 Years,
        // next in line, becomes current.
        assertArrayEquals(new long[]{years, zed}, MusicPlayer.getQueue());
        assertEquals(years, MusicPlayer.getCurrentAudioId());
        assertArrayEquals(new long[]{years}, RecentlyPlayedStore.getInstance(activity).getSongIds());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void removeFromPlaylistTakesTheRowOutOfThePlaylist() {
        // Removing 7 Years from Mix leaves two members and two rows, with Zed moved up into row 1.
        choose(1, R.id.popup_song_remove_playlist);
        assertEquals(2, MusicUtils.getSongCountForPlaylist(activity, playlist));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Zed", ((TextView) row(1).findViewById(R.id.song_title)).getText().toString());
    }
}
