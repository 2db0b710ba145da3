package com.gallarix.feed.base.media.audio

import android.content.Context
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import com.gallarix.feed.base.media.LessonCellPlayItem
import com.gallarix.feed.base.media.Playback
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.ab
import com.ss.ttvideoengine.utils.b
import com.ss.ttvideoengine.v

/**
 * Plays lesson audio items through the video engine and tells the listener its states, completions
 * and errors.
 */
class AudioPlayback(context: Context) : Playback, ab {

    private val engine = v(context, 0)
    private var listener: Playback.PlaybackListener? = null
    private var item: LessonCellPlayItem? = null
    private var state = PlaybackStateCompat.STATE_NONE
    private var speed = 1f
    private var prepared = false
    private var completed = false
    private var playedTime = 0
    private var playingSince = 0L

    init {
        engine.a(this)
    }

    override fun setPlaybackListener(listener: Playback.PlaybackListener) {
        this.listener = listener
    }

    override fun play(item: LessonCellPlayItem) {
        if (item != this.item) {
            engine.i()
            engine.b(item.audioUrl)
            this.item = item
            playedTime = 0
        }
        completed = false
        engine.h()
    }

    override fun seekTo(position: Long) = engine.b(position.toInt())

    override fun getState(): Int = state

    override fun setSpeed(speed: Float) {
        this.speed = speed
        engine.a(PlaybackParams().setSpeed(speed))
    }

    override fun getSpeed(): Float = speed

    override fun isPlaying(): Boolean = engine.l()

    override fun pause() = engine.g()

    override fun stop() = engine.i()

    override fun getPlayedTime(): Int =
            playedTime + if (state == PlaybackStateCompat.STATE_PLAYING) (SystemClock.elapsedRealtime() - playingSince).toInt() else 0

    override fun isCompleted(): Boolean = completed

    override fun getDuration(): Long = engine.m().toLong()

    override fun getCurrentPosition(): Long = engine.r().toLong()

    override fun isPrepared(): Boolean = prepared

    /** Nothing takes the audio away from this player. */
    override fun isInterrupted(): Boolean = false

    /** The engine's states: 0 stopped, 1 playing, 2 paused. */
    override fun a(engine: v, playbackState: Int) {
        playedTime = getPlayedTime()
        playingSince = SystemClock.elapsedRealtime()
        if (playbackState == 0) {
            prepared = false
        }
        state = when (playbackState) {
            1 -> PlaybackStateCompat.STATE_PLAYING
            2 -> PlaybackStateCompat.STATE_PAUSED
            else -> PlaybackStateCompat.STATE_STOPPED
        }
        listener?.onPlayerStateChanged(engine, state)
    }

    override fun b(engine: v) {
        prepared = true
    }

    override fun c(engine: v) {
        completed = true
        listener?.onItemCompleted()
    }

    override fun a(error: b) {
        prepared = false
        state = PlaybackStateCompat.STATE_ERROR
        listener?.onPlaybackError(error.d)
    }

    override fun a(errorCode: Int) {}

    override fun a(engine: v, width: Int, height: Int) {}

    override fun b(engine: v, loadState: Int) {}

    override fun c(engine: v, percent: Int) {}

    override fun a(engine: v) {}

    override fun d(engine: v) {}

    override fun d(engine: v, time: Int) {}
}
