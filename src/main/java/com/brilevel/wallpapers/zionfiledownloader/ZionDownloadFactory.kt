/*
 * Holds a download's source url and, after downloadFile, its destination file in the app's
 * external files. downloadFile returns this so start can chain.
 */
package com.brilevel.wallpapers.zionfiledownloader

import android.content.Context
import java.io.File

/**
 * Names where a download of url goes: downloadFile(type) places fileName in the type's folder, and
 * start (com.brilevel.wallpapers.start) fetches it there.
 */
class ZionDownloadFactory(private val context: Context, val url: String, private val fileName: String) {
    /**
     * Set only by downloadFile, and reading it before that throws.
     */
    lateinit var file: File
        private set

    fun downloadFile(type: FILE_TYPE): ZionDownloadFactory {
        file = File(context.getExternalFilesDir(type.directory), fileName)
        return this
    }
}
