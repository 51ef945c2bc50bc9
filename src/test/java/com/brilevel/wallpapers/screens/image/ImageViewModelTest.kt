/*
 * Tests the image view model against a LocalServer and history rows written straight to the
 * database, with readData fixing the id order before each test. loadImage takes an id, while the
 * favourite and download calls take positions in that order. Downloads are judged by the status
 * LiveData, the toast and the path callback together.
 */
package com.brilevel.wallpapers.screens.image

import android.content.ContentValues
import android.os.Environment
import android.os.Looper
import com.brilevel.wallpapers.AppRepository
import com.brilevel.wallpapers.LocalServer
import com.brilevel.wallpapers.LocalServer.waitFor
import com.brilevel.wallpapers.R
import com.brilevel.wallpapers.entities.History
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class ImageViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only /img/a.jpg is answered, and with PNG bytes; row 2's /img/missing.jpg has nothing
     * registered, which is what makes position 1's download fail.
     */
    private val server = LocalServer().serve("/img/a.jpg", LocalServer.png())
    private val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "a.jpg")
    private lateinit var viewModel: ImageViewModel

    @Before
    fun setUp() {
        val db = AppRepository.get().writableDatabase
        for ((id, path) in listOf(1L to "/img/a.jpg", 2L to "/img/missing.jpg")) {
            db.insert("history", null, ContentValues().apply { put("id", id); put("url", server.url(path)) })
        }
        viewModel = ImageViewModel(app)
        // So position 0 is id 1, hence the getFav(1) checks below, and position 1 is id 2.
        viewModel.readData(arrayOf(1L, 2L))
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun loadImageCallsBackWithTheStoredHistoryOnly() {
        val loaded = mutableListOf<History?>()
        // 99 is no stored id, so the test expects no callback for it at all, not one with null.
        viewModel.loadImage(99) { loaded.add(it) }
        viewModel.loadImage(1) { loaded.add(it) }
        waitFor { loaded.isNotEmpty() }
        // The pause and the main-looper idle give the call for 99 time to answer late, so its
        // absence is not mere slowness.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(History(1, server.url("/img/a.jpg"), null)), loaded)
    }

    @Test
    fun changeFavoriteAddsThenRemovesTheFavorite() {
        val states = mutableListOf<Boolean>()
        viewModel.favorite.observeForever { states.add(it) }
        viewModel.checkFavorite(0)
        waitFor { states.size == 1 }
        viewModel.changeFavorite(0)
        waitFor { states.size == 2 }
        assertNotNull(AppRepository.get().getFav(1))
        viewModel.checkFavorite(0)
        waitFor { states.size == 3 }
        viewModel.changeFavorite(0)
        waitFor { states.size == 4 }
        // The first check reads false before any favourite exists; each change flips the stored
        // favourite and posts the new state.
        assertEquals(listOf(false, true, true, false), states)
        assertNull(AppRepository.get().getFav(1))
    }

    /** Downloads the image at position, holding the server's answer until status 0 has shown. */
    private fun download(position: Int, isSet: Boolean, paths: MutableList<String?>): List<Int> {
        val statuses = mutableListOf<Int>()
        viewModel.status.observeForever { statuses.add(it) }
        val hold = CountDownLatch(1)
        // The server waits on this latch before answering, so status 0 is seen on its own; a fast
        // answer could otherwise post both statuses before the first wait.
        server.hold = hold
        viewModel.download(position, isSet) { paths.add(it) }
        waitFor { statuses == listOf(0) }
        hold.countDown()
        waitFor { statuses.size == 2 }
        // Runs what was posted to the main thread, so the toast and path checks see the finished
        // download.
        shadowOf(Looper.getMainLooper()).idle()
        return statuses
    }

    @Test
    fun downloadSavesTheFileUnderItsUrlsName() {
        val paths = mutableListOf<String?>()
        // Without isSet, success shows only the download_ok toast; the path callback stays silent.
        assertEquals(listOf(0, 2), download(0, false, paths))
        assertArrayEquals(LocalServer.png(), saved.readBytes())
        assertEquals(app.getString(R.string.download_ok), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String?>(), paths)
    }

    @Test
    fun aFailedDownloadPostsThreeAndNoSuccess() {
        val paths = mutableListOf<String?>()
        // Even with isSet, a failed download hands no path to the caller.
        assertEquals(listOf(0, 3), download(1, true, paths))
        assertEquals(app.getString(R.string.download_error), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String?>(), paths)
    }

    @Test
    fun settingHandsTheSavedPathToTheCaller() {
        val paths = mutableListOf<String?>()
        assertEquals(listOf(0, 2), download(0, true, paths))
        assertEquals(listOf<String?>(saved.absolutePath), paths)
        // When setting, no toast is shown and the caller gets the saved file's absolute path
        // instead.
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
