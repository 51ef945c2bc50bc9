/*
 * Mutable image value that fromHistory fills in place and returns, so the call chains right after
 * Image().
 */
package com.brilevel.wallpapers.entities

class Image {
    var id: Long = 0
    var url: String = ""
    var thumb: String = ""

    fun fromHistory(history: History): Image {
        id = history.id
        url = history.url
        // A null thumb becomes an empty string.
        thumb = history.thumb ?: ""
        return this
    }
}
