package com.gallarix.feed.base.media

import com.gallarix.feed.MainApplication
import com.ss.android.common.applog.AppLog
import org.json.JSONObject

/**
 * Reports a stretch of audio playback as the misc log "audio_play".
 */
object PlaybackReporter {
    fun report(duration: Int, length: Int, progress: Float, reason: String?) {
        val log = JSONObject()
                .put("duration", duration)
                .put("length", length)
                .put("progress", progress.toDouble())
                .put("reason", reason)
        AppLog.recordMiscLog(MainApplication.getApplication(), "audio_play", log)
    }
}
