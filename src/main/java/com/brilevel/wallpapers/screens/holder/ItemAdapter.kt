/*
 * Generic RecyclerView adapter used by the main grid and the image pager. The caller supplies the
 * items, a factory that wraps each inflated item_image view in its holder type, and the function
 * that binds an item to a holder.
 */
package com.brilevel.wallpapers.screens.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brilevel.wallpapers.R

/** Items in the item_image layout, each through a holder that create makes and bind fills. */
class ItemAdapter<T, H : RecyclerView.ViewHolder>(
    private val items: List<T>,
    private val create: (View) -> H,
    private val bind: (H, T) -> Unit
) : RecyclerView.Adapter<H>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H =
        create(LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false))

    override fun onBindViewHolder(holder: H, position: Int) = bind(holder, items[position])

    override fun getItemCount() = items.size
}
