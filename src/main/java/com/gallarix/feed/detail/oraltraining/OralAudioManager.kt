package com.gallarix.feed.detail.oraltraining

import android.media.MediaPlayer
import com.gallarix.base.speech.EngineManager
import com.lanvatia.core.Engine
import com.ss.android.videoshop.a.f.a
import com.ss.android.videoshop.a.k
import com.ss.android.videoshop.e.b

/**
 * The one audio of the speaking practice: the original sentence (by its video id) or the user's own recording;
 * starting one stops the other, and the registered views are reset when a play ends (only one plays at a time).
 */
object OralAudioManager {
    interface ResetListener {
        fun onReset()
    }

    private val listeners = HashMap<String, ResetListener>()
    private val originPlayer = OralTrainingPlayer()
    private var voicePlayer: MediaPlayer? = null

    init {
        originPlayer.addListener(object : a() {
            override fun d(player: k?, entity: b?) {
                ended()
            }
        })
    }

    fun getEngine(): Engine? = EngineManager.engine

    fun addListener(key: String?, listener: ResetListener) {
        if (key != null) listeners[key] = listener
    }

    fun removeListener(key: String?) {
        listeners.remove(key)
    }

    fun playOrigin(vid: String?) {
        stopPlaying()
        if (vid.isNullOrEmpty()) return
        val entity = b()
        entity.a(com.ss.android.videoshop.k.a.a_2().c(false).a())
        entity.a(vid)
        originPlayer.setPlayEntity(entity)
        originPlayer.play()
    }

    fun playVoice(url: String?) {
        stopPlaying()
        if (url.isNullOrEmpty()) return
        val player = MediaPlayer()
        voicePlayer = player
        player.setOnCompletionListener { ended() }
        try {
            player.setDataSource(url)
            player.setOnPreparedListener { it.start() }
            player.prepareAsync()
        } catch (e: Exception) {
            ended()
        }
    }

    fun stopPlaying() {
        originPlayer.stop()
        voicePlayer?.release()
        voicePlayer = null
    }

    fun stopRecord() {
        EngineManager.stopRecording()
    }

    private fun ended() {
        stopPlaying()
        for (listener in ArrayList(listeners.values)) listener.onReset()
    }
}
