package com.brilevel.wallpapers.screens.main

import android.content.ContentValues
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.brilevel.wallpapers.AppRepository
import com.brilevel.wallpapers.LocalServer
import com.brilevel.wallpapers.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun listsHistory() {
        val db = AppRepository.get().writableDatabase
        for (id in 1L..2L) db.insert("history", null, ContentValues().apply { put("id", id); put("url", "u$id"); put("thumb", "t$id") })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        LocalServer.waitFor { list.adapter?.itemCount == 2 }
        println("now " + System.currentTimeMillis())
    }
}
