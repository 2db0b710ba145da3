package com.gallarix.feed.utility

import android.os.Handler
import android.os.Looper

/**
 * The main thread's handler.
 */
object MainThread {
    private val handler = Handler(Looper.getMainLooper())

    fun getHandler(): Handler = handler
}
