package com.gallarix.feed.base.log

import android.util.Log

/**
 * Log lines of the audio playback, under the tag "PlaybackLogger".
 */
object PlaybackLogger {
    fun log(event: String, detail: String?) {
        Log.d("PlaybackLogger", if (detail == null) event else "$event: $detail")
    }
}
