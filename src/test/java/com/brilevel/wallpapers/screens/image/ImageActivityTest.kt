/*
 * Runs the image screen end to end under Robolectric against a LocalServer, first writing two
 * history rows straight into the repository's database, because the screen looks its pages up by
 * the ids in its intent. The steps then run in one order on one activity: which image loads first,
 * favouring, downloading and setting the wallpaper, each step acting on the page the screen opened
 * at.
 */
package com.brilevel.wallpapers.screens.image

import android.app.WallpaperManager
import android.content.ContentValues
import android.content.Intent
import android.os.Environment
import android.widget.Button
import com.brilevel.wallpapers.AppRepository
import com.brilevel.wallpapers.LocalServer
import com.brilevel.wallpapers.LocalServer.waitFor
import com.brilevel.wallpapers.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageActivityTest {
    @Test
    fun showsThePageItWasOpenedAtAndFavoursDownloadsAndSetsIt() {
        val app = RuntimeEnvironment.getApplication()
        LocalServer().use { server ->
            server.serve("/b.png", LocalServer.png()).serve("/bm.png", LocalServer.png())
            // Row 1 points at /a.png, which has no answer registered on the server, and row 2
            // points at /b.png.
            for ((id, name) in listOf(1L to "a", 2L to "b")) {
                val url = server.url("/$name.png")
                AppRepository.get().writableDatabase.insert("history", null, ContentValues().apply { put("id", id); put("url", url); put("thumb", url) })
            }
            val intent = Intent(app, ImageActivity::class.java)
                .putExtra(ImageActivity.EXTRA_IDS, longArrayOf(1, 2))
                .putExtra(ImageActivity.EXTRA_POSITION, 1)
            val activity = Robolectric.buildActivity(ImageActivity::class.java, intent).setup().get()
            waitFor { server.requested.isNotEmpty() }
            // For page 1 the screen asked for /bm.png, not its stored /b.png, and page 0 was not
            // fetched before it.
            assertEquals(listOf("/bm.png"), server.requested)

            val favorite = activity.findViewById<Button>(R.id.favorite)
            favorite.performClick()
            waitFor { favorite.text == app.getString(R.string.unfavorite) }
            // Favouring stores id 2, the id at the shown position, not position 1 itself.
            assertNotNull(AppRepository.get().getFav(2))

            activity.findViewById<Button>(R.id.download).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.download_ok) }
            // The file is named b.png after the stored URL, not after the /bm.png that was
            // displayed.
            val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "b.png")
            assertArrayEquals(LocalServer.png(), saved.readBytes())

            activity.findViewById<Button>(R.id.setWallpaper).performClick()
            val wallpaper = shadowOf(WallpaperManager.getInstance(activity))
            waitFor { wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
        }
    }
}
