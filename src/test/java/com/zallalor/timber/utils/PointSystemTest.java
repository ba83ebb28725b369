/*
 * Tests PointSystem.isAdsEnabled by seeding its "pointSystem" preferences with a point count and
 * matching first and last dates, then reading the points back. Five points with a first date three
 * hours ago keep ads off and leave the points alone. Two points, or a first date ahead of the
 * clock, turn ads on and reset the points to 0.
 */
package com.zallalor.timber.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallalor.timber.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PointSystemTest {

    private static SharedPreferences store(int points, long firstDateHoursAgo) {
        SharedPreferences prefs = TestMedia.context().getSharedPreferences("pointSystem", Context.MODE_PRIVATE);
        // The date is moved back the given hours plus one minute: 3 gives 10,860,000 ms. A
        // negative count such as -2 puts it 7,140,000 ms (about 1 h 59 min) ahead of now.
        String first = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - firstDateHoursAgo * 3600000 - 60000));
        // commit writes synchronously, so the call that follows reads these values.
        prefs.edit().putInt("points", points).putString("fDate", first).putString("lDate", first).commit();
        return prefs;
    }

    @Test
    public void pointsLeftTurnAdsOff() {
        SharedPreferences prefs = store(5, 3);
        assertFalse(PointSystem.isAdsEnabled(TestMedia.context()));
        assertEquals(5, prefs.getInt("points", -1));
    }

    @Test
    public void pointsUsedUpOrAClockBehindTheFirstDateTurnAdsOnAndReset() {
        SharedPreferences prefs = store(2, 3);
        assertTrue(PointSystem.isAdsEnabled(TestMedia.context()));
        assertEquals(0, prefs.getInt("points", -1));
        prefs = store(5, -2);
        assertTrue(PointSystem.isAdsEnabled(TestMedia.context()));
        assertEquals(0, prefs.getInt("points", -1));
    }
}
