/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the ad
 * module calls, with plain behaviour (see README).
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** 320 x 50 dp: the stand-in uses its height. */
    public static final AdSize BANNER = new AdSize(50);

    /**
     * No width is kept, unlike the SDK's AdSize.
     */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
