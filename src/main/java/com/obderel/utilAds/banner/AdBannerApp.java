/*
 * A container view that shows a banner ad only when the device is online and both ad keys are
 * stored in AppPrefs. Each constructor calls init, which checks connectivity and then either hides
 * the view or builds a BannerAdMob and asks it to load. The load callback decides visibility: on
 * success the banner becomes the only child, on failure the container is hidden.
 */
package com.obderel.utilAds.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obderel.prefs.AppPrefs;
import com.obderel.utilAds.ConnectivityReceiver;

public class AdBannerApp extends RelativeLayout {
    private Context context;
    private BannerAdMob bannerAd;
    private AppPrefs prefs;

    public AdBannerApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public AdBannerApp(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdBannerApp(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        prefs = AppPrefs.getInstance(context);

        if (ConnectivityReceiver.isConnected(context)) {
            loadBanner();
        } else {
            setVisibility(View.GONE);
        }
    }

    private void loadBanner() {
        final String adMainKey = prefs.getString("key_adm_main", "");
        final String bannerKey = prefs.getString("key_adm_banner", "");

        // BannerAdMob creates its AdView only when both keys are set, so this check ensures loadAd
        // is only reached when there is an AdView to load.
        if (adMainKey.equals("") || bannerKey.equals("")) {
            setVisibility(View.GONE);
            return;
        }

        bannerAd = new BannerAdMob(context);
        bannerAd.setCallBackLoader(new BannerAdMob.CallBackLoader() {
            @Override
            public final void loadDone() {
                setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Clearing first means a repeated loadDone re-adds the banner as a parentless
                // view, since Android rejects adding a view that already has a parent.
                removeAllViews();
                addView(bannerAd, lParams);
            }

            @Override
            public final void loadFail() {
                setVisibility(View.GONE);
            }
        });
        bannerAd.loadAd();
    }
}
