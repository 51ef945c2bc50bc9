/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the ad
 * module calls, with plain behaviour (see README).
 */
package com.google.android.gms.ads.reward;

/**
 * Empty here; the SDK's RewardItem gives getType and getAmount.
 */
public interface RewardItem {
}
