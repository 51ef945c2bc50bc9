/*
 * Launches MainActivity twice in one Robolectric run, prints what each start shows, then renders
 * the second start's window to a PNG. launch advances the paused main looper's clock and real time
 * together, so callbacks from network threads can arrive. show dismisses any dialog, so the next
 * start is judged fresh.
 */
package com.brilevel.wallpapers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brilevel.wallpapers.screens.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The app's start under Robolectric, its host here (see README): `mvn -B test -Dtest=StartApp`
 * starts MainActivity, runs its main looper, prints what the screen shows and writes a picture of
 * the window to target/main-screen.png. Not a *Test, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val first = launch()
        println("first start:")
        show(first)
        println("started again (the promo pager shows the config that the first start stored):")
        val again = launch()
        show(again)

        val window = again.window.decorView
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        // Drawing the decor view into a bitmap relies on real rendering, which the NATIVE graphics
        // mode gives.
        window.draw(Canvas(picture))
        File("target/main-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("window: target/main-screen.png")
    }

    /** Starts MainActivity and gives the promo config and the ads three seconds to answer. */
    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Thirty rounds of 100 ms make the three seconds. idleFor moves the looper's clock and
        // runs what is due, while sleep lets real network threads progress.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        return activity
    }

    private fun show(activity: MainActivity) {
        println("  items in the list: " + activity.findViewById<RecyclerView>(R.id.list).adapter?.itemCount)
        println("  banner visible: " + activity.findViewById<View>(R.id.adBanner).isShown)
        println("  promo pager visible: " + activity.findViewById<View>(R.id.promoPager).isShown)
        val dialog = ShadowDialog.getLatestDialog()
        println("  promo dialog: " + if (dialog != null && dialog.isShowing) dialog.javaClass.simpleName else "none")
        // Dismissed so the second launch does not find this dialog still showing.
        dialog?.dismiss()
    }
}
