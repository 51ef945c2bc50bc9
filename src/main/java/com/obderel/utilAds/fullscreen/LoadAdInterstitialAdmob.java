/*
 * Process-wide singleton that preloads one Google Mobile Ads interstitial and shows it on request.
 * load reads the keys from AppPrefs, builds the ad with a listener and requests the first ad. show
 * displays the ad if it is ready; otherwise it reports failure at once and requests another. After
 * every close the listener requests the next ad. loadFailed allows one retry: a first load failure
 * schedules a new request after 2000 ms, a second one is passed to the current close listener, and
 * a successful show clears the flag.
 */
package com.obderel.utilAds.fullscreen;

import android.content.Context;
import android.os.Handler;

import com.obderel.prefs.AppPrefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class LoadAdInterstitialAdmob {
    private static LoadAdInterstitialAdmob instance;
    private String adMainKey = "";
    private AppPrefs prefs;
    private InterstitialAd interstitialAd;
    private AdCloseListener closeListener;
    private boolean loadFailed = false;
    private String fullScreenKey = "";

    public static LoadAdInterstitialAdmob getInstance() {
        if (instance == null) {
            instance = new LoadAdInterstitialAdmob();
        }
        return instance;
    }

    public final void load(Context context) {
        prefs = AppPrefs.getInstance(context);

        adMainKey = prefs.getString("key_adm_main", "");
        fullScreenKey = prefs.getString("key_adm_full_screen", "");

        // Missing keys leave interstitialAd null, so the requestAd call below and every later show
        // only report failure.
        if (adMainKey == null || adMainKey.isEmpty() || fullScreenKey == null || fullScreenKey.isEmpty()) {
            loadFailed = true;
            if (closeListener != null) closeListener.onAdLoadFail();
        } else {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(fullScreenKey);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public final void onAdClosed() {
                    if (closeListener != null) closeListener.onAdClosed();
                    // The closed ad's caller is done: a later load failure is not reported to it.
                    closeListener = null;
                    requestAd();
                }

                @Override
                public final void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Retry once after a short delay before reporting the failure.
                    if (!loadFailed) {
                        loadFailed = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // The retry goes through requestAd, so it is skipped if an ad has
                                // finished loading or is still loading by then.
                                requestAd();
                            }
                        }, 2000);
                    } else if (closeListener != null) {
                        closeListener.onAdLoadFail();
                    }
                }
            });
        }
        requestAd();
    }

    public final void show(AdCloseListener listener) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            loadFailed = false;
            // Stored only when the ad is actually shown; on the failure path the listener is told
            // at once and not kept.
            closeListener = listener;
            interstitialAd.show();
        } else {
            requestAd();
            listener.onAdLoadFail();
        }
    }

    private void requestAd() {
        // Guarding on isLoading and isLoaded stops duplicate requests, for example when show and
        // the close handler both ask for a new ad.
        if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public interface AdCloseListener {
        void onAdLoadFail();

        void onAdClosed();
    }

}
