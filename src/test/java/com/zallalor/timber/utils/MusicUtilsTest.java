/*
 * Robolectric tests of MusicUtils; setUp calls TestMedia.reset() before each test, and each test
 * adds the songs it needs. One test checks the pure helpers. One drives MusicPlayer with playAll
 * and the paused main looper, then checks the current track, the recently played and top tracks
 * stores and the last-played time, and then clears both stores. One checks that sharing an id with
 * no song still opens a chooser.
 */
package com.zallalor.timber.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.zallalor.timber.MusicPlayer;
import com.zallalor.timber.TestMedia;
import com.zallalor.timber.provider.RecentlyPlayedStore;
import com.zallalor.timber.provider.TopTracksStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicUtilsTest {
    private final Context context = TestMedia.context();

    @Before
    public void setUp() throws Exception {
        TestMedia.reset();
    }

    @Test
    public void timeStringsContrastColoursAndMediaTypes() {
        // 125 s is 2 min 5 s. At 3725 s (1 h 2 min 5 s) an hour field appears and the minutes gain
        // a leading zero.
        assertEquals("2:05", MusicUtils.makeTimeString(context, 125));
        assertEquals("1:02:05", MusicUtils.makeTimeString(context, 3725));
        // Pure red must get white text and mid grey (128, 128, 128) black, so mid grey has to
        // count as a light background.
        assertEquals(Color.WHITE, MusicUtils.getContrastTextColor(Color.RED));
        assertEquals(Color.BLACK, MusicUtils.getContrastTextColor(Color.rgb(128, 128, 128)));
        assertEquals(MusicUtils.MediaType.Album, MusicUtils.MediaType.fromId(2));
        // An id with no matching type, such as 9, must throw rather than return null or a default.
        assertThrows(IllegalArgumentException.class, () -> MusicUtils.MediaType.fromId(9));
    }

    @Test
    public void anEndedTrackGoesOnAndEveryPlayIsRecordedUntilCleared() throws Exception {
        long a = TestMedia.addSong("A", "Ann", 1, 1, 1);
        long b = TestMedia.addSong("B", "Bob", 1, 1, 2);
        MusicPlayer.playAll(context, new long[]{a, b}, 0, -1, MusicUtils.MediaType.NA, false);
        MusicPlayer.playAll(context, new long[]{a, b}, 0, -1, MusicUtils.MediaType.NA, false);
        Thread.sleep(5);
        // Advancing the main looper by 11 seconds runs the posted playback work; the test expects
        // track a to have ended by then, so b is current.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(b, MusicPlayer.getCurrentAudioId());
        // Recently played lists the newest first (b, then a), while top tracks come back as a,
        // then b.
        assertArrayEquals(new long[]{b, a}, RecentlyPlayedStore.getInstance(context).getSongIds());
        assertArrayEquals(new long[]{a, b}, TopTracksStore.getInstance(context).getSongIds());
        // Playback must also store a positive last_played_time in the default shared preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getLong("last_played_time", 0) > 0);
        MusicUtils.clearRecentlyPlayed(context);
        MusicUtils.clearTopTracks(context);
        // Once cleared, the stores return zero-length arrays, not null.
        assertEquals(0, RecentlyPlayedStore.getInstance(context).getSongIds().length);
        assertEquals(0, TopTracksStore.getInstance(context).getSongIds().length);
    }

    @Test
    public void sharingAMissingTrackSendsNoStream() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Id 99 was never added, so no song exists for it.
        MusicUtils.shareTrack(activity, 99);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // A chooser is still started, but the send intent it wraps must carry no EXTRA_STREAM.
        assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
