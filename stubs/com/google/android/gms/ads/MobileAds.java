/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the ad
 * module calls, with plain behaviour (see README).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private MobileAds() {
    }

    /** The stand-in needs no app id: it only logs the one it is given, as the SDK logs under "Ads". */
    public static void initialize(Context context, String applicationId) {
        Log.i("Ads", "Initialized with app id " + applicationId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new object on each call, unlike the SDK, which returns a singleton.
        return new RewardedVideoAd(context);
    }
}
