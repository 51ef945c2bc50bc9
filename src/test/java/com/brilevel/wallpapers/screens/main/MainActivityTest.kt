/*
 * Drives the main screen with two history rows, one of them a favourite, and checks that each tap
 * opens the image screen with the ids of the list then shown and the tapped position. tap and
 * assertOpened serve both lists, the second read after switching to favourites.
 */
package com.brilevel.wallpapers.screens.main

import android.content.ContentValues
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.brilevel.wallpapers.AppRepository
import com.brilevel.wallpapers.LocalServer.waitFor
import com.brilevel.wallpapers.R
import com.brilevel.wallpapers.entities.Image
import com.brilevel.wallpapers.screens.image.ImageActivity
import com.obderel.ControllMyAd
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun tap(activity: MainActivity, position: Int) {
        // Idling lets the list bind its rows; an unbound row has no view holder, and the !! would
        // then throw.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun assertOpened(activity: MainActivity, ids: LongArray, position: Int) {
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ImageActivity::class.java.name, started.component!!.className)
        assertArrayEquals(ids, started.getLongArrayExtra(ImageActivity.EXTRA_IDS))
        assertEquals(position, started.getIntExtra(ImageActivity.EXTRA_POSITION, -1))
    }

    @Test
    fun showsTheBannerListsHistoryAndFavouritesAndATapOpensTheImageScreenAfterTheInterstitial() {
        val repository = AppRepository.get()
        for (id in 1L..2L) {
            repository.writableDatabase.insert("history", null, ContentValues().apply { put("id", id); put("url", "u$id") })
        }
        // Only id 2 becomes a favourite, so the favourites list holds one row.
        repository.addFav(Image().fromHistory(repository.getHistory(2)!!))
        ControllMyAd.setProcess(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)

        waitFor { list.adapter?.itemCount == 2 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adBanner).visibility)
        tap(activity, 1)
        // As ControllMyAdTest shows, a full-screen ad that is shown and closed records its time
        // under its key in share_action_click, so this key proves the interstitial ran on the tap.
        assertTrue(
            "the interstitial was shown and closed first",
            activity.getSharedPreferences("share_action_click", Context.MODE_PRIVATE).contains("key_ad_open_image")
        )
        // Both history ids, in list order, go with the tapped position, not only the tapped id.
        assertOpened(activity, longArrayOf(1, 2), 1)

        activity.findViewById<Button>(R.id.favorites).performClick()
        waitFor { list.adapter?.itemCount == 1 }
        tap(activity, 0)
        assertOpened(activity, longArrayOf(2), 0)
    }
}
