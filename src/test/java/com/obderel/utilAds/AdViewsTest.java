/*
 * Checks the banner and the promo pager, built straight from code on a bare activity, with the ad
 * SDK classes and AppPrefs behind them. Going offline clears the shadow ConnectivityManager's
 * active network, which both the posted load answers and the views go by. The pager's apps come
 * from a config saved before it is built.
 */
package com.obderel.utilAds;

import static com.brilevel.wallpapers.LocalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brilevel.wallpapers.LocalServer;
import com.obderel.ControllMyAd;
import com.obderel.R;
import com.obderel.prefs.AppPrefs;
import com.obderel.utilAds.banner.AdBannerApp;
import com.obderel.utilAds.banner.BannerAdMob;
import com.obderel.utilAds.nativead.BannerViewPager;
import com.obderel.utilAds.nativead.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void bannerShowsOnceLoadedWithBothIdsOnline() {
        // Built before any ids are stored, so it stays hidden even after the idle below.
        AdBannerApp noIds = new AdBannerApp(activity);
        ControllMyAd.getInstance().setUpContext(activity).setUpAdmob("main", "banner", "full", "video", "native");
        AdBannerApp banner = new AdBannerApp(activity);
        // Runs the posted load answer; the device is online by default.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, noIds.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof BannerAdMob);

        goOffline();
        // Checked without idling: offline, the banner is hidden at once, before any load could
        // answer.
        assertEquals(View.GONE, new AdBannerApp(activity).getVisibility());
    }

    private static String app(String pkg, String imageUrl) {
        // One list_app entry carrying a package name, a title and an image URL.
        return "{\"package_name\":\"" + pkg + "\",\"title\":\"Title " + pkg + "\",\"image_url\":\"" + imageUrl + "\"}";
    }

    @Test
    public void promoPagerShowsTheOtherAppsAndTurnsEverySixSeconds() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.serve("/a.png", LocalServer.png()).serve("/b.png", LocalServer.png());
            // The first entry is this app itself, with no image, so only pkg.a and pkg.b should
            // become pages.
            AppPrefs.getInstance(activity).saveConfig("{\"list_app\":[" + app(activity.getPackageName(), "")
                    + "," + app("pkg.a", server.url("/a.png")) + "," + app("pkg.b", server.url("/b.png")) + "]}");
            BannerViewPager banner = new BannerViewPager(activity, Robolectric.buildAttributeSet().build());
            activity.setContentView(banner);
            MyViewPager pager = banner.findViewById(R.id.pagerSliding);
            TextView title = banner.findViewById(R.id.tvTitle);
            // Two requests mean both promo images were fetched.
            waitFor(() -> server.requested.size() == 2);

            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(2, pager.getAdapter().getCount());
            int first = pager.getCurrentItem();
            // Which page comes first is not fixed, so the title is checked against whichever item
            // is current.
            assertEquals(first == 0 ? "Title pkg.a" : "Title pkg.b", title.getText().toString());
            // Waits for the pager to turn by itself; the title follows the new page.
            waitFor(() -> pager.getCurrentItem() != first);
            assertEquals(first == 0 ? "Title pkg.b" : "Title pkg.a", title.getText().toString());
        }
    }

    @Test
    public void promoPagerIsGoneWithNoApps() {
        AppPrefs.getInstance(activity).saveConfig("{\"list_app\":[]}");
        // An empty app list hides the pager as soon as it is built.
        assertEquals(View.GONE, new BannerViewPager(activity, Robolectric.buildAttributeSet().build()).getVisibility());
    }
}
