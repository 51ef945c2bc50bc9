/*
 * Keeps one shared rewarded-video ad from the Google Mobile Ads SDK loaded and tells a caller
 * whether a shown video earned its reward. initAd must run first: it reads the app and video ad
 * IDs from AppPrefs, sets up the SDK and listener, and starts the first load. showInterStitialAD
 * shows a loaded video or answers false, and each close starts the next load. The pause, resume
 * and destroy methods pass through to the ad when one exists.
 */
package com.obderel.utilAds.video;

import android.content.Context;

import com.obderel.prefs.AppPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class LoadAdVideoAdmob {

    public interface AdCloseListener{
        public void onReward(boolean isWatched);
    }

    private static LoadAdVideoAdmob mInstance;
    private String mIDapp = "";
    private AppPrefs mSharePrf;
    private Context mContext;
    private RewardedVideoAd mRewardedVideoAd;
    private String mIDVideo = "";
    private AdCloseListener mCallbackAd;
    /**
     * Set after the first failed load so that failure retries once; nothing here resets it, so
     * later failures do not retry.
     */
    private boolean isReloaded = false;

    /**
     * Creates the shared instance on first use, and every later call returns that same object.
     */
    public static LoadAdVideoAdmob getInstance() {
        if (mInstance == null)
            mInstance = new LoadAdVideoAdmob();
        return mInstance;
    }

    public void initAd(Context context) {
        mContext = context;
        mSharePrf = AppPrefs.getInstance(mContext);
        mIDapp = mSharePrf.getString("key_adm_main", "");
        mIDVideo = mSharePrf.getString("key_adm_video", "");
        // Without both IDs no ad object is created, so shows answer false and the lifecycle
        // methods do nothing until initAd runs with both present.
        if (mIDapp == null || mIDapp.isEmpty() || mIDVideo == null || mIDVideo.isEmpty()) {
            if (mCallbackAd != null)
                mCallbackAd.onReward(false);
            return;
        }
        MobileAds.initialize(context, mIDapp);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // The shown video's caller is done, so a failed preload is not reported to it.
                mCallbackAd = null;
                loadVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // A watched video reports true here. If the video closes before the reward, the
                // caller hears nothing.
                if (mCallbackAd != null)
                    mCallbackAd.onReward(true);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // A failed load answers false to any caller still waiting, then retries once.
                if (mCallbackAd != null)
                    mCallbackAd.onReward(false);
                if (!isReloaded) {
                    isReloaded = true;
                    loadVideoAd();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        loadVideoAd();
    }

    /**
     * The listener is kept only while a video is really shown, until it closes. Otherwise a load is
     * started and the caller hears false at once.
     */
    public void showInterStitialAD(AdCloseListener adCloseListener) {
        if (canShowVideoAd()) {
            mCallbackAd = adCloseListener;
            mRewardedVideoAd.show();
        } else {
            loadVideoAd();
            adCloseListener.onReward(false);
        }
    }
    private boolean canShowVideoAd() {
        return mRewardedVideoAd != null && mRewardedVideoAd.isLoaded();
    }

    private void loadVideoAd() {
        if (mRewardedVideoAd != null) {
            // Skips the request when a video is already loaded, so a ready ad is not replaced.
            if (!mRewardedVideoAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mRewardedVideoAd.loadAd(mIDVideo, adRequest);
            }
        }
    }

    public void pauVideo() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(mContext);
        }
    }

    public void resumeVideo() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(mContext);
        }
    }

    public void destroyVideo() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(mContext);
        }
    }

    /**
     * Unlike destroyVideo, this also drops the reference, so later shows answer false and loads
     * stop until initAd runs again.
     */
    public void removeVideoAds() {
        try {
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.pause();
                mRewardedVideoAd.destroy(mContext);
                mRewardedVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
