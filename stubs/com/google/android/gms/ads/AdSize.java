/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the ad
 * module calls, with plain behaviour (see README).
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
