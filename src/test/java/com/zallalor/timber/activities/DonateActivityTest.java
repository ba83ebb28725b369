/*
 * Checks the donate screen's point rewards, reading the stored values from the pointSystem
 * preferences after each step. Each test idles the main looper after setup so that queued work,
 * such as the ad load result, runs before any toast or view is read. The third test removes the
 * active network so that the load fails, and it checks where Back leads.
 */
package com.zallalor.timber.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.nivlec.kelvline.ninja.R;
import com.zallalor.timber.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DonateActivityTest {

    @Before
    public void setUp() throws Exception {
        TestMedia.reset();
    }

    /**
     * This is the preferences file where the screen is expected to keep its points and ads flag; a
     * default of -1 marks a missing count.
     */
    private static SharedPreferences points(Context context) {
        return context.getSharedPreferences("pointSystem", Context.MODE_PRIVATE);
    }

    @Test
    public void countdownAwardsAPointThatIsShownAndStored() {
        DonateActivity activity = Robolectric.setupActivity(DonateActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("Video Loaded", ShadowToast.getTextOfLatestToast());
        // A stored 0 before any reward shows that setup already wrote a starting count, since a
        // missing key would give -1.
        assertEquals(0, points(activity).getInt("points", -1));
        activity.findViewById(R.id.alt_text).performClick();
        // Advances the looper clock 32 seconds so the countdown started by the click can run to
        // its end before its texts are read.
        ShadowLooper.idleMainLooper(32, TimeUnit.SECONDS);
        assertEquals("1 free hidden point(s) rewarded", ((TextView) activity.findViewById(R.id.timer)).getText().toString());
        assertEquals(1, points(activity).getInt("points", -1));
        // The default here is true, so the check passes only if false was actually stored.
        assertFalse(points(activity).getBoolean("ads", true));
        assertTrue(((TextView) activity.findViewById(R.id.coin_count_text)).getText().toString().contains("Total Points : 1"));
    }

    @Test
    public void rewardedVideoAddsItsAmount() {
        DonateActivity activity = Robolectric.setupActivity(DonateActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_video_button).getVisibility());
        activity.findViewById(R.id.show_video_button).performClick();
        // The point is expected right after the click, with no looper idling in between.
        assertEquals(1, points(activity).getInt("points", -1));
        assertEquals("Video Closed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadAsksToComeBackAndBackRestartsTheApp() {
        // With no active network the load must fail; the expected toast and label carry the same
        // 2.
        shadowOf((ConnectivityManager) TestMedia.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DonateActivity activity = Robolectric.setupActivity(DonateActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("Video Failed To Load 2", ShadowToast.getTextOfLatestToast());
        assertEquals("2: Please Come Back Later", ((TextView) activity.findViewById(R.id.alt_text)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.show_video_button).getVisibility());
        activity.onBackPressed();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        // The flag is tested as a bit, so other flags may be set alongside
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
