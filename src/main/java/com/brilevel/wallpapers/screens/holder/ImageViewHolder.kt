/*
 * Shows one Image in a list cell: each bind makes a white spinner visible and starts it, loads the
 * thumbnail URL built from image.thumb, hides the spinner in the load callback and reports taps
 * with the image id.
 */
package com.brilevel.wallpapers.screens.holder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brilevel.wallpapers.R
import com.brilevel.wallpapers.entities.Image
import com.brilevel.wallpapers.util.ImageUtil
import com.brilevel.wallpapers.util.ImgurUtil
import com.brilevel.wallpapers.widgets.WhirlLoadingView

class ImageViewHolder(itemView: View, val onItemClick: (Long) -> Unit) : RecyclerView.ViewHolder(itemView) {
    fun bind(image: Image) {
        itemView.findViewById<WhirlLoadingView>(R.id.loadingView).setColor(Color.WHITE)
        itemView.findViewById<WhirlLoadingView>(R.id.loadingView).visibility = View.VISIBLE
        itemView.findViewById<WhirlLoadingView>(R.id.loadingView).start()

        val imgUrl = ImgurUtil.createThumbUrl(image.thumb)
        ImageUtil.loadImage(imgUrl, null, itemView.findViewById<ImageView>(R.id.image)) {
            itemView.findViewById<WhirlLoadingView>(R.id.loadingView).visibility = View.GONE
        }

        // The listener is replaced on each bind so a recycled cell reports the id of the image it
        // now shows.
        itemView.setOnClickListener { onItemClick(image.id) }
    }
}
