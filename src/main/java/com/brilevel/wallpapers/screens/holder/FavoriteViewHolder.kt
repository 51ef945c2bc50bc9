/*
 * Shows one Favorite in a list cell: each bind makes a white spinner visible and starts it, loads
 * the favorite's thumbnail into the cell's image view, hides the spinner from the load callback,
 * and sends taps to onItemClick with the favorite's id.
 */
package com.brilevel.wallpapers.screens.holder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brilevel.wallpapers.R
import com.brilevel.wallpapers.entities.Favorite
import com.brilevel.wallpapers.util.ImageUtil
import com.brilevel.wallpapers.util.ImgurUtil
import com.brilevel.wallpapers.widgets.WhirlLoadingView

class FavoriteViewHolder(itemView: View, val onItemClick: (Long) -> Unit) : RecyclerView.ViewHolder(itemView) {
    fun bind(image: Favorite) {
        // This is reset on every bind because a recycled cell may still have its spinner hidden
        // from its previous load.
        itemView.findViewById<WhirlLoadingView>(R.id.loadingView).setColor(Color.WHITE)
        itemView.findViewById<WhirlLoadingView>(R.id.loadingView).visibility = View.VISIBLE
        itemView.findViewById<WhirlLoadingView>(R.id.loadingView).start()

        val imgUrl = ImgurUtil.createThumbUrl(image.thumb ?: "")
        ImageUtil.loadImage(imgUrl, null, itemView.findViewById<ImageView>(R.id.image)) {
            itemView.findViewById<WhirlLoadingView>(R.id.loadingView).visibility = View.GONE
        }

        itemView.setOnClickListener { onItemClick(image.id) }
    }
}
