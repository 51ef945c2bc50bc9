/*
 * Binds each of the three item holders against a LocalServer. It checks that each requests the
 * thumbnail link, hides its loader when loading ends and reports its id on click, and that a null
 * thumb still ends loading. Loads finish on background threads, so every check first waits for the
 * loader to hide while the main looper runs.
 */
package com.brilevel.wallpapers.screens.holder

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.brilevel.wallpapers.LocalServer
import com.brilevel.wallpapers.LocalServer.waitFor
import com.brilevel.wallpapers.R
import com.brilevel.wallpapers.entities.Favorite
import com.brilevel.wallpapers.entities.History
import com.brilevel.wallpapers.entities.Image
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HoldersTest {
    private fun item(): View = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_image, null)

    private fun waitForLoader(view: View) = waitFor { view.findViewById<View>(R.id.loadingView).visibility == View.GONE }

    @Test
    fun eachHolderLoadsTheThumbnailHidesTheLoaderAndReportsItsId() {
        LocalServer().use { server ->
            server.serve("/am.png", LocalServer.png())
            // Only /am.png, the thumbnail form of /a.png, is served, and the requested list below
            // shows which link each holder asked for.
            val thumb = server.url("/a.png")
            val clicks = mutableListOf<Long>()
            val views = listOf(
                item().also { HistoryViewHolder(it) { id -> clicks.add(id) }.bind(History(1, "url", thumb)) },
                item().also { FavoriteViewHolder(it) { id -> clicks.add(id) }.bind(Favorite(2, "url", thumb)) },
                item().also { ImageViewHolder(it) { id -> clicks.add(id) }.bind(Image().fromHistory(History(3, "url", thumb))) }
            )
            for (view in views) {
                waitForLoader(view)
                assertNotNull(view.findViewById<ImageView>(R.id.image).drawable)
                // performClick on the root view fires the listener set in bind, which adds that
                // holder's id.
                view.performClick()
            }
            assertEquals(listOf("/am.png", "/am.png", "/am.png"), server.requested)
            assertEquals(listOf(1L, 2L, 3L), clicks)
        }
    }

    @Test
    fun aNullThumbBindsAndHidesTheLoader() {
        // A null thumb becomes an empty link, and passing means the loader still hid, whatever
        // became of the load.
        waitForLoader(item().also { HistoryViewHolder(it) {}.bind(History(1, "url", null)) })
        waitForLoader(item().also { FavoriteViewHolder(it) {}.bind(Favorite(2, "url", null)) })
    }
}
