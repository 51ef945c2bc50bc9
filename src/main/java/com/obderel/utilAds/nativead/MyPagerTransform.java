/*
 * Cancels the pager's own sliding and fades each page by its distance from center, so pages
 * cross-fade in place: at position 0.5 the alpha is 0.5.
 */
package com.obderel.utilAds.nativead;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MyPagerTransform implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        page.setAlpha(1-Math.abs(position));
    }
}
