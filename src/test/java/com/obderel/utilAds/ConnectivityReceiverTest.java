/*
 * Feeds two connectivity broadcasts to fresh receivers and checks that the listener hears true
 * while Robolectric's default network is connected, then false once the active network is cleared.
 */
package com.obderel.utilAds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {
    @Test
    public void onReceiveTellsTheListenerWhetherConnected() {
        Context context = RuntimeEnvironment.getApplication();
        List<Boolean> heard = new ArrayList<>();
        // The listener is a static field, so a new receiver on each call still reports to heard.
        ConnectivityReceiver.connectivityReceiverListener = heard::add;
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        new ConnectivityReceiver().onReceive(context, change);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new ConnectivityReceiver().onReceive(context, change);
        assertEquals(Arrays.asList(true, false), heard);
    }
}
