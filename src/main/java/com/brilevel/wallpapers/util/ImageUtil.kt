/*
 * Helpers for showing remote images in views and for naming downloaded files.
 */
package com.brilevel.wallpapers.util

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.obderel.utils.DownloadImagesTask

object ImageUtil {
    /**
     * Shows the placeholder (null clears a recycled view's old image), then loads the image off the
     * main thread into the view. onDone runs on the main thread, loaded or not.
     */
    fun loadImage(url: String, placeholder: Drawable?, imageView: ImageView, onDone: () -> Unit) {
        imageView.setImageDrawable(placeholder)
        DownloadImagesTask(imageView, url) { onDone() }.execute()
    }

    /**
     * Takes the url's last path segment: a path /a/b.jpg gives b.jpg, and a url with no path gives
     * an empty string.
     */
    fun getFileNameFromUrl(url: String): String = Uri.parse(url).lastPathSegment ?: ""
}
