/*
 * doAsync starts a fresh thread per call, and onComplete queues its block on the main looper.
 */
package com.message.privacy.extensions

import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread

/** Runs the block off the main thread. */
fun doAsync(block: () -> Unit) {
    thread(block = block)
}

/** Runs the block on the main thread. */
fun onComplete(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}
