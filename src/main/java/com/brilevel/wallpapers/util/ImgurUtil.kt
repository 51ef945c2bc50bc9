/*
 * Builds thumbnail links from image links.
 */
package com.brilevel.wallpapers.util

object ImgurUtil {
    /**
     * Imgur's medium thumbnail: "m" before the extension of the last path segment, so
     * https://i.imgur.com/abc.jpg gives https://i.imgur.com/abcm.jpg. A link without an extension
     * comes back unchanged.
     */
    fun createThumbUrl(link: String): String {
        val dot = link.lastIndexOf('.')
        // A dot before the last slash belongs to the host or a folder, and no dot at all gives -1.
        // Both cases return the link as is.
        if (dot <= link.lastIndexOf('/')) return link
        return link.substring(0, dot) + "m" + link.substring(dot)
    }
}
