/*
 * Exercises the ControllMyAd singleton, which every test first binds to a fresh activity, together
 * with AppPrefs and the ad SDK classes, whose loads answer by posting to the main looper. The
 * tests idle that looper to let loads finish and clear the shadow network to make them fail. Each
 * test then checks what lands in preferences, logs, dialogs and started intents.
 */
package com.obderel;

import static com.brilevel.wallpapers.LocalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.brilevel.wallpapers.LocalServer;
import com.obderel.dialog.AdPromoDialog;
import com.obderel.dialog.FullImageDialog;
import com.obderel.prefs.AppPrefs;
import com.obderel.utilAds.ListenerCloseAd;
import com.obderel.utilAds.video.LoadAdVideoAdmob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ControllMyAdTest {
    private static final String SAMPLE_MAIN = "ca-app-pub-3940256099942544~3347511713";

    private Activity activity;
    private ControllMyAd ads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = ControllMyAd.getInstance().setUpContext(activity);
        ControllMyAd.setProcess(false);
    }

    private String pref(String key) {
        return AppPrefs.getInstance(activity).getString(key, "");
    }

    @Test
    public void setUpAdmobStoresTestIdsInTestModeAndOtherIdsOnce() {
        ads.setUpAdmob("main1", "banner1", "full1", "video1", "native1");
        ads.setUpAdmob("main2", "banner2", "full2", "video2", "native2");
        // The second call's ids are ignored: once stored, ids are kept.
        assertEquals("main1", pref(ControllMyAd.KEY_ADM_MAIN));
        assertEquals("video1", pref(ControllMyAd.KEY_ADM_VIDEO));
        // Each launch initializes the ads SDK with the stored id, the later ones too.
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
        // Index 1 is the second launch's log, and it names main1 rather than main2.
        assertEquals("Initialized with app id main1", ShadowLog.getLogsForTag("Ads").get(1).msg);

        ads.setIsTest(true).setUpAdmob("main3", "banner3", "full3", "video3", "native3");
        // Test mode overwrites ids that were already kept, replacing both the main and the
        // full-screen id.
        assertEquals(SAMPLE_MAIN, pref(ControllMyAd.KEY_ADM_MAIN));
        assertEquals("ca-app-pub-3940256099942544/1033173712", pref(ControllMyAd.KEY_ADM_FULL_SCREEN));
    }

    /** Counts closeAd, and clears the busy flag as the app's listener does. */
    private static final class CountingListener extends ListenerCloseAd {
        /**
         * Counts every closeAd call, whether or not an ad was actually shown, which the interval
         * and offline steps below depend on.
         */
        int closed;

        @Override
        public void closeAd() {
            super.closeAd();
            closed++;
        }
    }

    @Test
    public void showAdFullScreenShowsOnlyOnlineAndAfterTheInterval() {
        ads.setUpAdmob("main", "banner", "full", "video", "native").withAdmobFull();
        // Runs the posted load answer; Robolectric's network is connected by default, so an
        // interstitial is ready before the first show.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences clicks = activity.getSharedPreferences("share_action_click", Context.MODE_PRIVATE);
        CountingListener listener = new CountingListener();

        ads.showAdFullScreen(activity, "key", listener);
        assertEquals(1, listener.closed);
        long closedAt = clicks.getLong("key", 0);
        assertTrue("the shown ad's close restarts the interval", closedAt > 0);

        // Two seconds ago: within the default 8 s interval nothing is shown.
        shadowOf(Looper.getMainLooper()).idle();
        long twoSecondsAgo = System.currentTimeMillis() - 2000;
        clicks.edit().putLong("key", twoSecondsAgo).commit();
        ads.showAdFullScreen(activity, "key", listener);
        // 2000 ms since the last close is under the 8000 ms interval, so nothing is shown, yet
        // closeAd still comes so the caller goes on.
        assertEquals(2, listener.closed);
        assertEquals(twoSecondsAgo, clicks.getLong("key", 0));

        // With a one second interval it is shown again.
        ads.setTimeAd("1");
        ads.showAdFullScreen(activity, "key", listener);
        assertEquals(3, listener.closed);
        // 2000 ms is past the 1000 ms interval, so the ad showed and the close time moved forward.
        assertTrue(clicks.getLong("key", 0) > twoSecondsAgo);

        // Offline, the next ad's load and its retry fail: the closed ad's caller hears nothing more.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // idleFor also runs delayed posts, so a retry scheduled within three seconds has failed
        // too before closed is checked.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(3, listener.closed);
        // Removing the key clears the last close time, so the interval cannot be what stops the
        // next ad.
        clicks.edit().remove("key").commit();
        ads.showAdFullScreen(activity, "key", listener);
        // With no ad ready, closeAd still comes once, so the caller goes on.
        assertEquals(4, listener.closed);
        assertFalse("offline, no ad is shown", clicks.contains("key"));
    }

    @Test
    public void aShownVideoReportsTheRewardAndNoneReadyReportsFalse() {
        ads.setUpAdmob("main", "banner", "full", "video", "native").withVideoAdMob();
        List<Boolean> rewards = new ArrayList<>();
        // Called before the posted load answer has run, so no video is ready and the caller hears
        // false.
        LoadAdVideoAdmob.getInstance().showInterStitialAD(rewards::add);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling the video has loaded; it grants its reward as it closes, so this caller
        // hears true.
        LoadAdVideoAdmob.getInstance().showInterStitialAD(rewards::add);
        // Offline, the preload after the close fails: the rewarded caller hears nothing more.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, true), rewards);
    }

    private static String app(String pkg) {
        return "{\"package_name\":\"" + pkg + "\",\"app_name\":\"Name " + pkg + "\",\"install_count\":\"1000+\"}";
    }

    @Test
    public void showDialogMyAdPromotesAnAppNotYetShownNeverThisAppNorRate() {
        String others = app(activity.getPackageName()) + "," + app("rate") + "," + app("pkg.shown");
        AppPrefs prefs = AppPrefs.getInstance(activity);
        prefs.appendDialogSave("pkg.shown");
        // This app's own package, the one named rate, and one already in the dialog-save list are
        // all passed over, so no dialog appears.
        prefs.saveConfig("{\"list_app\":[" + others + "]}");
        ads.showDialogMyAd(activity);
        assertNull(ShadowDialog.getLatestDialog());

        prefs.saveConfig("{\"list_app\":[" + others + "," + app("pkg.new") + "]}");
        ads.showDialogMyAd(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdPromoDialog);
        assertTrue(dialog.isShowing());
        // Showing the dialog appends the package, which is how pkg.shown was passed over above.
        assertTrue(prefs.getDialogSave().contains("pkg.new"));

        ((Button) dialog.findViewById(R.id.btnGetAD)).performClick();
        assertEquals("market://details?id=pkg.new", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theImageDialogShowsItsImageThenATapOpensTheStore() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.serve("/promo.png", LocalServer.png());
            ads.conditionForShowDialog(activity);
            FullImageDialog dialog = new FullImageDialog(activity, R.style.FullScreenDialog, "pkg.image", server.url("/promo.png"));
            dialog.show();
            View content = dialog.findViewById(R.id.content);
            // The content is shown once the image arrives from the server, by which time the
            // progress view is gone.
            waitFor(() -> content.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, dialog.findViewById(R.id.progress).getVisibility());
            // Showing this dialog also records its package in the dialog-save list.
            assertTrue(AppPrefs.getInstance(activity).getDialogSave().contains("pkg.image"));

            content.performClick();
            // A tap on the image dismisses the dialog as well as opening the store page.
            assertFalse(dialog.isShowing());
            assertEquals("market://details?id=pkg.image", shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void showDialogMyAdIsOffWhenTheIntervalIsZero() {
        // A time_show_dialog of 0 turns the dialog off, even with a new app on the list.
        AppPrefs.getInstance(activity).saveConfig("{\"time_show_dialog\":\"0\",\"list_app\":[" + app("pkg.new") + "]}");
        ads.showDialogMyAd(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadConfigSeedsFromTheAssetThenKeepsWhatItFetches() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // An AtomicInteger keeps the count visible to waitFor if the callback comes from
            // another thread.
            AtomicInteger successes = new AtomicInteger();
            Context app = activity.getApplicationContext();
            AppPrefs prefs = AppPrefs.getInstance(app);

            // Nothing is served at /config.json yet, so this first call stores the asset config,
            // whose time_show_ad is 8; the callback comes anyway, so it marks completion rather
            // than success.
            ads.downloadConfig(app, server.url("/config.json"), successes::incrementAndGet);
            waitFor(() -> successes.get() == 1);
            assertTrue(prefs.getConfigJson().contains("\"list_app\""));
            assertEquals("8", prefs.getString("time_show_ad", ""));

            String fetched = "{\"time_show_ad\":\"30\",\"time_show_dialog\":\"60\",\"list_app\":[" + app("pkg.a") + "]}";
            server.serve("/config.json", fetched.getBytes("UTF-8"));
            ads.downloadConfig(app, server.url("/config.json"), successes::incrementAndGet);
            waitFor(() -> successes.get() == 2);
            // The fetched text is stored with a newline added at its end, and its interval values
            // are copied into their own string keys.
            assertEquals(fetched + "\n", prefs.getConfigJson());
            assertEquals("30", prefs.getString("time_show_ad", ""));
            assertEquals("60", prefs.getString("time_show_dialog", ""));

            ads.downloadConfig(app, server.url("/missing.json"), successes::incrementAndGet);
            waitFor(() -> successes.get() == 3);
            // A missing file leaves the fetched config in place.
            assertEquals("pkg.a", prefs.getAppList().get(0).getPackageName());

            // A page that is not JSON is not stored either.
            server.serve("/config.json", "<html><body>Service unavailable</body></html>".getBytes("UTF-8"));
            ads.downloadConfig(app, server.url("/config.json"), successes::incrementAndGet);
            waitFor(() -> successes.get() == 4);
            assertEquals("pkg.a", prefs.getAppList().get(0).getPackageName());
        }
    }
}
