/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the ad
 * module calls, with plain behaviour (see README).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private MobileAds() {
    }

    /** Nothing to set up: the stand-in needs no app id. */
    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
