/*
 * Copies a ZionDownloadFactory's url into the file that downloadFile set, on a background thread,
 * and posts the outcome back through onComplete.
 */
package com.brilevel.wallpapers

import com.brilevel.wallpapers.zionfiledownloader.ZionDownloadFactory
import com.message.privacy.extensions.doAsync
import com.message.privacy.extensions.onComplete
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches the download's url into its file off the main thread. Then, on the main thread, done gets
 * the file's absolute path, or error the failure: a status other than 2xx or a broken transfer.
 */
fun ZionDownloadFactory.start(error: (IOException) -> Unit, done: (path: String) -> Unit) {
    doAsync {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                // Any status outside 200..299, such as 404, becomes an IOException, so it reaches
                // error through the same catch as a failed transfer.
                if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} for $url")
                file.parentFile?.mkdirs()
                connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            } finally {
                connection.disconnect()
            }
            // Reached only after the whole body was copied, and the finally block has already
            // disconnected.
            onComplete { done(file.absolutePath) }
        } catch (e: IOException) {
            onComplete { error(e) }
        }
    }
}
