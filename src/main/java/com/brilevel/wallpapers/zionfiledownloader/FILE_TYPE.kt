/*
 * Maps each kind of download to a standard directory name passed to getExternalFilesDir.
 */
package com.brilevel.wallpapers.zionfiledownloader

import android.os.Environment

/** What a download is, and so the folder of the app's external files it goes to. */
enum class FILE_TYPE(val directory: String) {
    IMAGE(Environment.DIRECTORY_PICTURES)
}
