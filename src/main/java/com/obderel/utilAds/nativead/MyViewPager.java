/*
 * A plain ViewPager subclass whose two-argument constructor lets it be inflated from XML.
 */
package com.obderel.utilAds.nativead;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager that layout_my_ad_pager inflates for BannerViewPager.
 */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
