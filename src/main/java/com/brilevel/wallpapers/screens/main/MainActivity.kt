/*
 * Shows the history or the favourites as a three-column grid and opens ImageActivity on a tap.
 * showList reads the chosen table off the main thread and builds an ItemAdapter whose holders
 * share an opener closed over that list's ids. It then attaches the adapter back on the main
 * thread. The ad module is configured first in onCreate, and once its remote config arrives it
 * shows the ad dialog.
 */
package com.brilevel.wallpapers.screens.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilevel.wallpapers.AppRepository
import com.brilevel.wallpapers.R
import com.brilevel.wallpapers.screens.holder.FavoriteViewHolder
import com.brilevel.wallpapers.screens.holder.HistoryViewHolder
import com.brilevel.wallpapers.screens.holder.ItemAdapter
import com.brilevel.wallpapers.screens.image.ImageActivity
import com.message.privacy.extensions.doAsync
import com.message.privacy.extensions.onComplete
import com.obderel.ControllMyAd
import com.obderel.utilAds.ListenerCloseAd

/** The launcher: the history or the favourites as a grid, and the ad module set going. */
class MainActivity : Activity() {
    private lateinit var list: RecyclerView
    /**
     * The tab chosen last, so onResume rebuilds the same list; false starts on history.
     */
    private var showFavorites = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Before the layout: its banner shows only with the ad ids stored.
        ControllMyAd.getInstance().setUpContext(this)
            .setUpAdmob(
                getString(R.string.ad_main),
                getString(R.string.ad_banner),
                getString(R.string.ad_full_screen),
                getString(R.string.ad_video),
                getString(R.string.ad_native)
            )
            .withAdmobFull()
            .withVideoAdMob()
        setContentView(R.layout.activity_main)
        list = findViewById(R.id.list)
        list.layoutManager = GridLayoutManager(this, 3)
        findViewById<Button>(R.id.history).setOnClickListener { showList(false) }
        findViewById<Button>(R.id.favorites).setOnClickListener { showList(true) }
        ControllMyAd.getInstance().downloadConfig(applicationContext, getString(R.string.config_url)) {
            // runOnUiThread puts the dialog on the main thread, whichever thread delivers the
            // callback.
            runOnUiThread { ControllMyAd.getInstance().showDialogMyAd(this) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again, so that a favourite changed on the image screen shows.
        showList(showFavorites)
    }

    private fun showList(favorites: Boolean) {
        // Stored before the async read, so onResume reloads the tab chosen last even while this
        // load is still running.
        showFavorites = favorites
        doAsync {
            val repository = AppRepository.get()
            val adapter = if (favorites) {
                val items = repository.getFavs()
                // The ids keep the query's id order, the same order as the grid, so a grid
                // position maps straight to a page.
                val open = opener(items.map { it.id })
                ItemAdapter(items, { FavoriteViewHolder(it, open) }) { holder, item -> holder.bind(item) }
            } else {
                val items = repository.getHistories()
                val open = opener(items.map { it.id })
                ItemAdapter(items, { HistoryViewHolder(it, open) }) { holder, item -> holder.bind(item) }
            }
            // Views may only be touched on the main thread, so the adapter built here is attached
            // there.
            onComplete { list.adapter = adapter }
        }
    }

    /** A tap goes through the interstitial, then opens the image screen at that item of ids. */
    private fun opener(ids: List<Long>): (Long) -> Unit = { id ->
        ControllMyAd.getInstance().showAdFullScreen(this, KEY_AD_OPEN_IMAGE, object : ListenerCloseAd() {
            // The image screen opens only from closeAd, once the ad module reports the ad closed.
            override fun closeAd() {
                super.closeAd()
                // Opens at the tapped id's index in ids. For example, ids [7, 3, 9] and id 3 give
                // position 1.
                startActivity(
                    Intent(this@MainActivity, ImageActivity::class.java)
                        .putExtra(ImageActivity.EXTRA_IDS, ids.toLongArray())
                        .putExtra(ImageActivity.EXTRA_POSITION, ids.indexOf(id))
                )
            }
        })
    }

    companion object {
        private const val KEY_AD_OPEN_IMAGE = "key_ad_open_image"
    }
}
