/*
 * Keeps an hour-based point balance in the private "pointSystem" preferences and derives from it
 * whether ads are shown. isAdsEnabled recomputes the balance through updatePoints before reading
 * the "ads" flag, so the flag reflects the current time on each call.
 */
package com.zallalor.timber.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PointSystem {

    // Each point lasts one hour from the first date; while points remain, ads are turned off
    @SuppressLint("SetTextI18n")
    public static void updatePoints(Context mContext) {
        try {
            int eip, nfp, dGone;
            // Dates are stored as text in this pattern and parsed back, so stored and current
            // times compare at one-second resolution.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String netDate = sdf.format(new Date());

            Calendar first = Calendar.getInstance();
            Calendar last = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            SharedPreferences pointSystem = mContext.getSharedPreferences("pointSystem", Context.MODE_PRIVATE);
            eip = pointSystem.getInt("points", 0);
            // On first use the stored dates default to the current time, which gives zero elapsed
            // hours.
            String lDate = pointSystem.getString("lDate", netDate);
            String fDate = pointSystem.getString("fDate", netDate);
            pointSystem.getBoolean("ads", true);
            first.setTime(sdf.parse(fDate));
            last.setTime(sdf.parse(lDate));
            now.setTime(sdf.parse(netDate));
            // Counts whole hours since fDate. With 5 points and fDate 3h10m ago, dGone is 3 and
            // nfp is 2, so ads stay off; at 6 hours nfp is -1, which is clamped to 0.
            dGone = (int) ((now.getTimeInMillis() - first.getTimeInMillis()) / (60 * 60 * 1000));
            if (dGone < 0)
                nfp = 0;
            else
                nfp = eip - dGone;
            if (nfp < 1)
                nfp = 0;
            SharedPreferences.Editor editor = pointSystem.edit();
            if (nfp > 0) {
                editor.putBoolean("ads", false);
            } else {
                // When no points remain, the balance is written as 0 and both dates restart at the
                // current time.
                editor.putInt("points", nfp);
                editor.putString("fDate", netDate);
                editor.putString("lDate", netDate);
                editor.putBoolean("ads", true);
            }
            editor.apply();
            editor.commit();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    public static boolean isAdsEnabled(Context mContext){
        updatePoints(mContext);
        SharedPreferences pointSystem = mContext.getSharedPreferences("pointSystem", Context.MODE_PRIVATE);
        return pointSystem.getBoolean("ads", true);
    }

}
