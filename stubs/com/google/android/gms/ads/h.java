// Stand-in for the ads SDK's entry point (not served): initialises nothing and hands out the one
// rewarded-video object.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.b_2;

public class h {
    private static b_2 rewardedVideoAd;

    public static void a(Context context, String appId) {
    }

    public static synchronized b_2 a(Context context) {
        if (rewardedVideoAd == null)
            rewardedVideoAd = new b_2(context.getApplicationContext());
        return rewardedVideoAd;
    }
}
