/*
 * Binds one history row into an item_image view. It starts the white loader, loads the thumbnail
 * link built from the row's thumb, hides the loader when loading ends, and sends taps to the
 * callback with the row's id.
 */
package com.brilevel.wallpapers.screens.holder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brilevel.wallpapers.R
import com.brilevel.wallpapers.entities.History
import com.brilevel.wallpapers.util.ImageUtil
import com.brilevel.wallpapers.util.ImgurUtil
import com.brilevel.wallpapers.widgets.WhirlLoadingView

class HistoryViewHolder(itemView: View, val onItemClick: (Long) -> Unit) : RecyclerView.ViewHolder(itemView) {
    fun bind(image: History) {
        itemView.findViewById<WhirlLoadingView>(R.id.loadingView).setColor(Color.WHITE)
        // Shown on every bind because a recycled holder may have it hidden from its previous item.
        itemView.findViewById<WhirlLoadingView>(R.id.loadingView).visibility = View.VISIBLE
        itemView.findViewById<WhirlLoadingView>(R.id.loadingView).start()

        // A null thumb becomes an empty string.
        val imgUrl = ImgurUtil.createThumbUrl(image.thumb ?: "")
        // The loader is hidden in the completion block, which runs on success and failure alike,
        // so a broken thumbnail still stops the spinner.
        ImageUtil.loadImage(imgUrl, null, itemView.findViewById<ImageView>(R.id.image)) {
            itemView.findViewById<WhirlLoadingView>(R.id.loadingView).visibility = View.GONE
        }

        // Rebound each time so clicks report this item's id.
        itemView.setOnClickListener { onItemClick(image.id) }
    }
}
