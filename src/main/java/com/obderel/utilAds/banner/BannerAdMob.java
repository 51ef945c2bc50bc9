/*
 * Wraps a Google Mobile Ads banner AdView in a LinearLayout. Every constructor runs init, which
 * reads the main and banner keys from AppPrefs, initialises the Mobile Ads SDK with the main key
 * and adds a BANNER-sized AdView filling the width. loadAd needs that AdView, so it is meant to
 * follow construction with both keys present. It attaches a listener that forwards load success or
 * failure to the optional CallBackLoader and shows or hides this view to match.
 */
package com.obderel.utilAds.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obderel.prefs.AppPrefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class BannerAdMob extends LinearLayout {
    private AppPrefs prefs;
    private AdView adView;
    private CallBackLoader callBackLoader;

    public BannerAdMob(Context context) {
        super(context);
        init(context);
    }

    public BannerAdMob(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerAdMob(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        prefs = AppPrefs.getInstance(context);

        final String adMainKey = prefs.getString("key_adm_main", "");
        final String bannerKey = prefs.getString("key_adm_banner", "");

        // With either key empty the layout is left with no children and adView stays null.
        if (adMainKey.equals("") || bannerKey.equals("")) return;

        MobileAds.initialize(context, adMainKey);

        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerKey);

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(adView, lParams);
    }

    public final void loadAd() {
        // Set on each loadAd call, so a later call replaces the earlier listener.
        adView.setAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (callBackLoader != null) callBackLoader.loadFail();
                setVisibility(GONE);
            }

            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
                if (callBackLoader != null) callBackLoader.loadDone();
                // Visibility is set after the callback, so this view ends up visible whatever the
                // callback did to its parent.
                setVisibility(VISIBLE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void setCallBackLoader(CallBackLoader callBackLoader) {
        this.callBackLoader = callBackLoader;
    }

    public interface CallBackLoader {
        void loadDone();

        void loadFail();
    }
}
