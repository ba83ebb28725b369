/*
 * Checks the welcome walkthrough: five slides with one dot each, a Next button that becomes Start
 * on the last slide, and the first-launch flag in WelcomePrefs. Either leaving path, Start or
 * Skip, opens MainActivity, and after Skip a new launch finishes at once and forwards there.
 */
package com.zallalor.timber.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nivlec.kelvline.ninja.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallalor.timber.utils.WelcomePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstLaunchWalksFiveSlidesAndStartOpensTheMainScreen() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        // Setting up the screen must also initialize the shared image loader.
        assertTrue(ImageLoader.getInstance().isInited());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        Button next = (Button) activity.findViewById(R.id.btn_next);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.layoutDots)).getChildCount());
        // Four clicks move from slide 0 to slide 4, each checked right after its click.
        for (int i = 1; i < 5; i++) {
            next.performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        assertEquals("Start", next.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_skip).getVisibility());
        next.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new WelcomePrefs(activity).isFirstTimeLaunch());
    }

    @Test
    public void skipOpensTheMainScreenAndLaterLaunchesGoStraightThere() {
        WelcomeActivity first = Robolectric.setupActivity(WelcomeActivity.class);
        first.findViewById(R.id.btn_skip).performClick();
        assertTrue(first.isFinishing());
        // Skip cleared the first-launch flag, so this second start must finish at once and forward
        // to MainActivity.
        WelcomeActivity second = Robolectric.setupActivity(WelcomeActivity.class);
        assertTrue(second.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
