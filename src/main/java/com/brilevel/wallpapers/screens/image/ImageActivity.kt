/*
 * Pages horizontally through the ids in EXTRA_IDS, starting at EXTRA_POSITION, and the view model
 * fetches each page's history row off the main thread. current follows the page left fully visible
 * when scrolling stops, and the favourite, download and wallpaper buttons all act on it.
 */
package com.brilevel.wallpapers.screens.image

import android.app.Activity
import android.app.WallpaperManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.brilevel.wallpapers.R
import com.brilevel.wallpapers.entities.Image
import com.brilevel.wallpapers.screens.holder.ImageViewHolder
import com.brilevel.wallpapers.screens.holder.ItemAdapter
import java.io.FileInputStream

/** Pages through the images of the ids it was opened with, to favour, download or set one. */
class ImageActivity : Activity() {
    private lateinit var viewModel: ImageViewModel
    private lateinit var favoriteButton: Button
    private lateinit var progress: ProgressBar
    /**
     * A position in ids, not an id. It starts at EXTRA_POSITION and changes only when a scroll
     * settles on another page.
     */
    private var current = 0

    private val favoriteObserver = Observer<Boolean> {
        favoriteButton.setText(if (it) R.string.unfavorite else R.string.favorite)
    }
    private val statusObserver = Observer<Int> {
        progress.visibility = if (it == 0) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        favoriteButton = findViewById(R.id.favorite)
        progress = findViewById(R.id.progress)
        val ids = intent.getLongArrayExtra(EXTRA_IDS)!!.toTypedArray()
        current = intent.getIntExtra(EXTRA_POSITION, 0)

        viewModel = ImageViewModel(application)
        viewModel.readData(ids)
        // observeForever is not bound to a lifecycle, which is why onDestroy removes both
        // observers.
        viewModel.favorite.observeForever(favoriteObserver)
        viewModel.status.observeForever(statusObserver)

        val pager = findViewById<RecyclerView>(R.id.pager)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        pager.layoutManager = layoutManager
        PagerSnapHelper().attachToRecyclerView(pager)
        // Pages bind asynchronously: loadImage reads the row off the main thread and binds it when
        // it arrives, and an id without a history row leaves the page unbound.
        pager.adapter = ItemAdapter(ids.toList(), {
            it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The holder's click callback is empty, so tapping a page does nothing.
            ImageViewHolder(it) {}
        }) { holder, id ->
            viewModel.loadImage(id) { history -> holder.bind(Image().fromHistory(history!!)) }
        }
        pager.scrollToPosition(current)
        pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Acting only at SCROLL_STATE_IDLE on a fully visible page skips positions passed
                // mid-fling. The comparison with current avoids rereading the favourite of the
                // same page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position != RecyclerView.NO_POSITION && position != current) {
                    current = position
                    viewModel.checkFavorite(current)
                }
            }
        })
        // The listener fires only after a scroll, so the starting page's label is read here.
        viewModel.checkFavorite(current)

        favoriteButton.setOnClickListener { viewModel.changeFavorite(current) }
        findViewById<Button>(R.id.download).setOnClickListener { viewModel.download(current) {} }
        findViewById<Button>(R.id.setWallpaper).setOnClickListener {
            // With isSet the view model skips its toast and hands the saved path here, on the main
            // thread, where the file becomes the wallpaper.
            viewModel.download(current, isSet = true) { path ->
                FileInputStream(path).use { WallpaperManager.getInstance(this).setStream(it) }
            }
        }
    }

    override fun onDestroy() {
        viewModel.favorite.removeObserver(favoriteObserver)
        viewModel.status.removeObserver(statusObserver)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_IDS = "ids"
        const val EXTRA_POSITION = "position"
    }
}
