/*
 * Sets up and shows ads for an activity. A fluent setup chain stores the context, ad unit IDs,
 * test flag and display interval in AppPrefs, and loads AdMob interstitial and video ads.
 * showAdFullScreen shows an interstitial only when no show is in progress, the device is
 * connected, and the interval from setTimeAd has passed since the last close; AdActionTimer holds
 * that close time. When a listener is given, each branch either calls closeAd directly or hands it
 * to the interstitial's close and failure callbacks. showDialogMyAd picks a saved promo app not
 * yet shown and opens one of two dialogs, throttled by DialogActionTimer.
 */
package com.obderel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.obderel.dialog.AdPromoDialog;
import com.obderel.dialog.FullImageDialog;
import com.obderel.prefs.AppPrefs;
import com.obderel.utilAds.AdItem;
import com.obderel.utilAds.ConnectivityReceiver;
import com.obderel.utilAds.ListenerCloseAd;
import com.obderel.utilAds.fullscreen.LoadAdInterstitialAdmob;
import com.obderel.utilAds.video.LoadAdVideoAdmob;
import com.obderel.utils.FileDownloader;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Random;

public class ControllMyAd {

    private static ControllMyAd mInstance;

    public static ControllMyAd getInstance() {
        if (mInstance == null) {
            mInstance = new ControllMyAd();
        }

        return mInstance;
    }

    /**
     * setUpAdmob, setTimeAd, setIsTest and conditionForShowDialog reach prefs through this
     * activity, and the load methods skip while it is null, so setUpContext goes first in the
     * chain.
     */
    private Activity mContext;

    public ControllMyAd setUpContext(Activity activity) {
        mContext = activity;
        return this;
    }

    public ControllMyAd withAdmobFull() {
        if (mContext != null) {
            // load full admob
            LoadAdInterstitialAdmob.getInstance().load(mContext);
        }

        return this;
    }

    public ControllMyAd withVideoAdMob() {
        if (mContext != null) {
            // load video admob
            LoadAdVideoAdmob.getInstance().initAd(mContext);
        }
        return this;
    }

    /**
     * Guards against overlapping full-screen requests. Once showAdFullScreen sets it, later calls
     * go straight to closeAd until setProcess(false) runs or a null activity clears it.
     */
    private static boolean isProcess;

    public static void setProcess(boolean isProcess) {
        ControllMyAd.isProcess = isProcess;
    }

    public void showAdFullScreen(final Activity act, final String key, final ListenerCloseAd listener) {
        if (act == null) {
            isProcess = false;
            return;
        }

        if (!isProcess && ConnectivityReceiver.isConnected(act)) {
            isProcess = true;
            showAdmobErrorNoLoadOther(key, listener, act);
        } else {
            if (listener == null) return;
            listener.closeAd();
        }
    }

    private void showAdmobErrorNoLoadOther(final String key, final ListenerCloseAd listener, final Activity act) {
        if (act == null) return;
        AdActionTimer.getInstance().init(act);
        AdActionTimer.setKey(key);
        // The interval is a string of whole seconds and defaults to "8". Long.parseLong throws
        // NumberFormatException if setTimeAd stored anything non-numeric.
        String time = AppPrefs.getInstance(act).getString("time_show_ad", "8");
        final long timePer = Long.parseLong(time);
        // Example: a close saved at 10000 ms and a current time of 17500 ms give 7 whole seconds.
        // Since 7 < 8, the ad is skipped and closeAd runs.
        if (AdActionTimer.getInstance().hasElapsed(timePer)) {
            LoadAdInterstitialAdmob.getInstance().show(new LoadAdInterstitialAdmob.AdCloseListener() {
                @Override
                public void onAdLoadFail() {
                    if (listener == null) return;
                    listener.closeAd();
                }

                @Override
                public void onAdClosed() {
                    // The time is saved only after a shown ad closes, not on load failure, so a
                    // failed show leaves the next request free to try again.
                    AdActionTimer.getInstance().saveClickTime();
                    if (listener == null) return;
                    listener.closeAd();
                }
            });
        } else {
            if (listener == null) return;
            listener.closeAd();
        }
    }


    /**
     * admob
     */
    public static final String KEY_ADM_MAIN = "key_adm_main";
    public static final String KEY_ADM_BANNER = "key_adm_banner";
    public static final String KEY_ADM_FULL_SCREEN = "key_adm_full_screen";
    public static final String KEY_ADM_VIDEO = "key_adm_video";
    public static final String KEY_ADM_NATIVE = "key_adm_native";
    private static final String KEY_IS_TEST = "key_setting_ad";

    @SuppressLint("ResourceType")
    public ControllMyAd setUpAdmob(final String mainId,
            final String bannerId,
            final String fullScreenId,
            final String videoId,
            final String nativeId) {

        AppPrefs appPrefs = AppPrefs.getInstance(mContext);
        // The test flag is read from prefs, so setIsTest must run before setUpAdmob to affect this
        // call.
        boolean isTest = AppPrefs.getInstance(mContext).getBoolean(KEY_IS_TEST, Boolean.FALSE);
        if (isTest) {
            // Test mode overwrites all five stored IDs on every call and ignores the arguments.
            appPrefs.putString(KEY_ADM_MAIN, "ca-app-pub-3940256099942544~3347511713");
            appPrefs.putString(KEY_ADM_BANNER, "ca-app-pub-3940256099942544/6300978111");
            appPrefs.putString(KEY_ADM_FULL_SCREEN, "ca-app-pub-3940256099942544/1033173712");
            appPrefs.putString(KEY_ADM_VIDEO, "ca-app-pub-3940256099942544/5224354917");
            appPrefs.putString(KEY_ADM_NATIVE, "ca-app-pub-3940256099942544/2247696110");
        } else {
            // Outside test mode the IDs are stored only once. Later calls with other IDs leave the
            // prefs untouched and initialize MobileAds with the stored ID. Test IDs written by an
            // earlier run also stay, because the main key is then non-empty.
            String storedMainId = appPrefs.getString(KEY_ADM_MAIN, "");
            if (storedMainId.equals("")) {
                appPrefs.putString(KEY_ADM_MAIN, mainId);
                appPrefs.putString(KEY_ADM_BANNER, bannerId);
                appPrefs.putString(KEY_ADM_FULL_SCREEN, fullScreenId);
                appPrefs.putString(KEY_ADM_VIDEO, videoId);
                appPrefs.putString(KEY_ADM_NATIVE, nativeId);
            }
        }
        // MobileAds is initialized with the stored main ID, whichever branch ran, so it may differ
        // from mainId.
        String adMobId = appPrefs.getString(KEY_ADM_MAIN, "");
        MobileAds.initialize(mContext, adMobId);

        return this;
    }

    public ControllMyAd setTimeAd(final String time) {
        AppPrefs.getInstance(mContext).putString("time_show_ad", time);
        return this;
    }

    public ControllMyAd setIsTest(final Boolean isTest) {
        AppPrefs.getInstance(mContext).putBoolean(KEY_IS_TEST, isTest);
        return this;
    }

    /**
     * Start dialog
     */
    private static String GROUP_KEY_DIALOG = "group_key_dialog";
    public static String GROUP_KEY_1 = "group_key";

    /**
     * Returns false for a null context or an interval of "0", which turns the promo dialog off;
     * otherwise it asks the dialog timer under GROUP_KEY_DIALOG. The dialogs themselves save the
     * time when they appear; this method does not.
     */
    public boolean conditionForShowDialog(Context context) {
        if (context == null) return false;
        DialogActionTimer.getInstance().init(mContext);
        DialogActionTimer.setKey(GROUP_KEY_DIALOG);
        String time = AppPrefs.getInstance(mContext).getString("time_show_dialog", "8");
        if (time.equals("0")) return false;
        final long timePer = Long.parseLong(time);
        return DialogActionTimer.getInstance().hasElapsed(timePer);
    }

    public void showDialogMyAd(Activity activity) {
        if (conditionForShowDialog(activity)) {
            ArrayList<AdItem> listAd = AppPrefs.getInstance(activity).getAppList();
            ArrayList<AdItem> listAdDisplay = new ArrayList<>();
            if (listAd.size() > 0) {
                for (int i = 0; i < listAd.size(); i++) {
                    /**
                     * quảng cáo không nằm trong đã được show phía trên
                     */
                    if (!AppPrefs.getInstance(activity).getDialogSave().contains(listAd.get(i).getPackageName())) {

                        /**
                         * quảng cáo Phải không phải là quảng là ứng dụng đang mở
                         */
                        if(!listAd.get(i).getPackageName().equals(activity.getPackageName())){
                            // Besides the running app and packages already saved as shown, items
                            // named "rate" are also skipped.
                            if(!listAd.get(i).getPackageName().equals("rate")){
                                listAdDisplay.add(listAd.get(i));
                            }
                        }
                    }
                }
            }

            // A single candidate is taken directly; with several, each has an equal chance.
            if (listAdDisplay.size() > 0) {
                AdItem item = null;
                if (listAdDisplay.size() == 1) {
                    item = listAdDisplay.get(0);
                } else {
                    int randomInt = new Random().nextInt(listAdDisplay.size());
                    item = listAdDisplay.get(randomInt);
                }
                if (item != null) {
                    // The two types have equal chance. Type "1" uses the image dialog when the
                    // item has an image link, and type "2" always uses the content dialog, so an
                    // item with an image gets the image dialog about half the time.
                    String[] listType = {"1", "2"};
                    int randomIndexType = new Random().nextInt(listType.length);
                    String type = listType[randomIndexType];
                    if (type.equals("1")) {
                        if (item.getImageLink() == null || item.getImageLink().equals("")) {
                            showDialogFullScreenContent(activity, item);
                        } else {
                            showDialogFullScreenImage(activity, item);
                        }
                    } else {
                        showDialogFullScreenContent(activity, item);
                    }
                }
            }
        }
    }


    private void showDialogFullScreenContent(Activity activity, AdItem item) {
        AdPromoDialog adPromoDialog = new AdPromoDialog(activity, item);
        adPromoDialog.show();
    }


    private void showDialogFullScreenImage(Activity activity, AdItem item) {
        String pkgName = item.getPackageName();
        String imageLink = item.getImageLink();
        // The image dialog needs a package name for the store link and an image URL. Without
        // either, nothing is shown and no dialog time is saved.
        if (pkgName == null || pkgName.equals("")) return;
        if (imageLink == null || imageLink.equals("")) return;
        FullImageDialog fullImageDialog = new FullImageDialog(activity, R.style.FullScreenDialog, pkgName, imageLink);
        fullImageDialog.show();
    }

    /**
     * Fetches the config from url through FileDownloader under the asset name "universal.json".
     * The listener is attached before startDownload so it is in place when results arrive.
     */
    public void downloadConfig(Context appContext, String url, FileDownloader.OnDownloadListener onDownloadListener) {
        FileDownloader fileDownloader = new FileDownloader.FileDownloaderBuilder().setContext(appContext)
            .setAssetName("universal.json").setUrl(url).build();
        fileDownloader.setOnDownloadListener(onDownloadListener);
        fileDownloader.startDownload();
    }
}
