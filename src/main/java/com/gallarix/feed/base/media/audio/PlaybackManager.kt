/*
 * Drives playback for the audio service. Media session commands arrive in MediaSessionCallback and
 * become calls on the Playback, and the Playback's listener events come back here to report
 * listening data and publish a new PlaybackStateCompat through ServiceCallback. Every published
 * state carries the sleep timer's mode and remaining time in its extras. The timer either counts
 * finished items against playItemLimit or runs a CountDownTimer, and when it expires playback is
 * paused and the mode falls back to NEVER. currentItem is the item last played; it decides whether
 * metadata is resent and what a plain play request plays.
 */
package com.gallarix.feed.base.media.audio

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Message
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.bytedance.common.utility.collection.d
import com.gallarix.base.AppGlobals
import com.gallarix.base.toast.ToastUtils
import com.gallarix.feed.base.media.LessonCellPlayItem
import com.gallarix.feed.base.media.Playback
import com.ss.ttvideoengine.v

class PlaybackManager(
        private val context: Context,
        private val serviceCallback: ServiceCallback,
        private val playback: Playback
) : d.a, Playback.PlaybackListener {

    /**
     * The service hands this to the media session, so transport controls land in this inner class.
     */
    val sessionCallback: MediaSessionCallback = MediaSessionCallback()

    /**
     * 0 means no item limit is active.
     */
    private var playItemLimit = 0//当前模式下 还可播几个
    private var playedItemCount = 0//当前模式下几个已经播完
    private var countDownTimer: CountDownTimer? = null
    private var timingMode = TimingMode.NEVER
    /**
     * Counted down by the timer's ticks and sent in every state's extras as millis_until_finished.
     */
    private var timerRemainingMillis = 0L

    private var playStartTime = 0L// 计算播放启动时间
    private var lastPosition = 0L // 上一次显示位置
    /**
     * Played time at the last pause; reportPlayback subtracts it so each report counts only play
     * since then.
     */
    private var pausePosition = 0

    private var audioLearnTimingEnabled = false
    private var currentItem: LessonCellPlayItem? = null

    private val TAG = "PlaybackManager"

    init {
        // Registering here means player events reach this object as soon as it is built.
        playback.setPlaybackListener(this)
    }

    interface ServiceCallback {
        fun onPlaybackStopped()

        fun onPlaybackStateChanged(newState: PlaybackStateCompat)
        fun onMetadataChanged(metadata: MediaMetadataCompat)
        fun onRepeatModeChanged(repeatMode: Int)
    }

    inner class MediaSessionCallback : MediaSessionCompat.Callback() {
        override fun onPlay() {
            super.onPlay()

            onPlaybackReady()
        }

        override fun onSkipToQueueItem(id: Long) {
            super.onSkipToQueueItem(id)

        }

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            playback.seekTo(pos)
            // pos is passed explicitly so the published position is the requested one, not one
            // read back from the player.
            publishPlaybackState(playback.getState(), position = pos)
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            super.onPlayFromMediaId(mediaId, extras)
            mediaId ?: return
            // The item comes with the request ("play_item"); without one, the current item of
            // that lesson plays on.
            extras?.classLoader = LessonCellPlayItem::class.java.classLoader
            val item = extras?.getParcelable("play_item")
                    ?: currentItem?.takeIf { it.lessonId == mediaId } ?: return
            playItem(item)
        }

        override fun onPause() {
            super.onPause()
            handlePauseRequest()

        }

        override fun onSkipToNext() {
            super.onSkipToNext()
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
        }

        override fun onStop() {
            super.onStop()

            handleStopRequest(null)
        }

        override fun onSetRepeatMode(repeatMode: Int) {
            super.onSetRepeatMode(repeatMode)

            serviceCallback.onRepeatModeChanged(repeatMode)
        }

        override fun onCustomAction(action: String?, extras: Bundle?) {
            super.onCustomAction(action, extras)
            when (action) {
                "com.gallarix.feed.timing_set" -> {
                    //取不到值就设置默认值"从不"
                    val extra = extras?.getInt("player_timing_mode") ?: 0
                    // The extra is a TimingMode ordinal, 0 (NEVER) through 6; a missing bundle or
                    // key gives 0.
                    val mode = TimingMode.values()[extra]
                    applyTimingMode(mode)
                }
                "com.gallarix.feed.speed_set" -> {
                    val speed = extras?.getFloat("player_speed_mode")
                    // Without extras the speed falls back to 1x, and the state is republished so
                    // controllers see the speed.
                    playback.setSpeed(speed ?: SpeedMode.MULTIPLE_100.speed)
                    publishPlaybackState(playback.getState())
                }
                "com.gallarix.feed.quit" -> {
                    handleFinishRequest()
                }
                "com.gallarix.feed.remove_item" -> {

                }
                "com.gallarix.feed.audio_learn_timing_enable" -> {
                    val enable = extras?.getBoolean("audio_learn_timing_enable") ?: false
                    setAudioLearnTimingEnabled(enable)
                }
            }
        }
    }

    fun handlePauseRequest() {
        com.gallarix.feed.base.log.PlaybackLogger.log("handlePauseRequest", null)
        if (playback.isPlaying()) {
            playback.pause()
        }
    }

    fun handleStopRequest(reason: String?) {
        com.gallarix.feed.base.log.PlaybackLogger.log("handleStopRequest", reason)
        playback.stop()
        serviceCallback.onPlaybackStopped()
        // A null reason keeps the state STOPPED; any other reason turns it into STATE_ERROR.
        publishPlaybackState(PlaybackStateCompat.STATE_STOPPED, reason)
    }

    fun handleFinishRequest() {
        com.gallarix.feed.base.log.PlaybackLogger.log("handleFinishRequest", null)
        playback.stop()
        serviceCallback.onPlaybackStopped()
        countDownTimer?.cancel()
        // Calling onFinish directly runs resetTiming, which clears the timer fields, returns to
        // NEVER and publishes. STOPPED is published after it, so it is the last state sent.
        countDownTimer?.onFinish()
        publishPlaybackState(PlaybackStateCompat.STATE_STOPPED, null)
    }

    private fun recordStartTime() {
        playStartTime = System.currentTimeMillis()
    }

    private fun reportPlayback(reason: String?) {
        // Wall-clock milliseconds since the last PLAYING state, or 0 when no start was recorded;
        // clearing playStartTime keeps the next report from counting the same span.
        val duration: Int = if (playStartTime <= 0) {
            0
        } else {
            (System.currentTimeMillis() - playStartTime).toInt()
        }
        playStartTime = 0

        // Only play since the last pause counts: 30000 played with a pause at 20000 gives 10000.
        val length = playback.getPlayedTime() - pausePosition
        val progress = if (playback.isCompleted()) {
            1f
        } else {
            // Position over duration, e.g. 45000 of 90000 gives 0.5; a completed item is 1, and a
            // duration of 0 or less gives 0 instead of a division by zero.
            playback.getDuration().let { if (it > 0) playback.getCurrentPosition() / (it * 1f) else 0f }
        }
        com.gallarix.feed.base.media.PlaybackReporter.report(duration, length, progress, reason)
    }

    private fun publishPlaybackState(state: Int, reason: String? = null, position: Long? = null) {

        // Holds the explicit position if one is given, else the player's current one; before the
        // player is prepared it is PLAYBACK_POSITION_UNKNOWN.
        val videoDuration = if (playback.isPrepared())
            position ?: playback.getCurrentPosition() else PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN
        val stateBuilder = PlaybackStateCompat.Builder().setActions(getPlaybackActions())

        var playbackState = state
        // Any reason forces STATE_ERROR with the reason as the message, whatever state was asked
        // for.
        if (reason != null) {
            stateBuilder.setErrorMessage(reason)
            playbackState = PlaybackStateCompat.STATE_ERROR
        }
        // The update time stamp lets controllers extrapolate the position from the speed while
        // playing.
        stateBuilder.setState(playbackState,
                videoDuration,
                playback.getSpeed(),
                SystemClock.elapsedRealtime())
        // 自定义Extras
        val bundle = Bundle()
        // The ordinal and remaining time let controllers show the sleep timer, which makes
        // TimingMode's constant order part of this contract.
        bundle.putInt("player_timing_mode", timingMode.ordinal)
        bundle.putLong("millis_until_finished", timerRemainingMillis)

        stateBuilder.setExtras(bundle)

        val build = stateBuilder.build()

        serviceCallback.onPlaybackStateChanged(build)

        com.gallarix.feed.base.log.PlaybackLogger.log("updatePlaybackState", "state = $playbackState")
        handleAudioLearnState(playbackState)
    }

    private fun handleAudioLearnState(state: Int) {
        if (!audioLearnTimingEnabled) {
            return
        }
    }

    private fun getPlaybackActions(): Long {
        // The two sets differ only in offering PAUSE while playing and PLAY otherwise.
        return if (playback.isPlaying()) {
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
        } else {
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
        }
    }

    fun onPlaybackReady() {
        // With no current item, a play request does nothing.
        currentItem?.let { playItem(it) }
    }

    /**
     * A new item goes to the session's metadata first, which the notification shows.
     */
    private fun playItem(item: LessonCellPlayItem) {
        // Equality is by key and lessonId, so replaying the same item skips the metadata update
        // but still calls play.
        if (item != currentItem) {
            currentItem = item
            serviceCallback.onMetadataChanged(metadataOf(item))
        }
        playback.play(item)
    }

    /**
     * Title, subtitle, cover, duration, lesson id and its queue key.
     */
    private fun metadataOf(item: LessonCellPlayItem): MediaMetadataCompat {
        return MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.lessonId)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, item.description)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, item.imageUrl)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.duration)
                .putString("com.gallarix.feed.queueKey", item.key)
                .build()
    }

    override fun onItemCompleted() {
        // With AFTER_TWO_ITEM, playItemLimit is 2. The first completion makes the count 1 and
        // stops playback; the second makes it 2 and resets the timer instead, which pauses.
        playedItemCount++
        if (0 < playItemLimit && playedItemCount == playItemLimit) {
            // 关闭计时
            resetTiming()
            return
        }
        handleStopRequest(null)
    }

    override fun onPlayerStateChanged(playerEngine: v?, playbackState: Int) {
        when (playbackState) {
            PlaybackStateCompat.STATE_STOPPED -> {
                //reason 细节
                if ((playerEngine?.m() ?: 0) - (playerEngine?.r() ?: 0) < 100) {
                    reportPlayback("auto_stop")
                } else {
                    reportPlayback("pause_manual")
                }
                // Clearing both positions makes the next item's reports start from zero.
                lastPosition = 0
                pausePosition = 0
            }
            PlaybackStateCompat.STATE_PAUSED -> {
                reportPlayback(if (playback.isInterrupted()) "interrupt" else "pause_manual")

                // Saved after reporting, so the next report measures only play after this pause.
                pausePosition = playback.getPlayedTime()
            }
            PlaybackStateCompat.STATE_PLAYING -> {
                lastPosition = playback.getCurrentPosition()
                recordStartTime()
                // Once prepared, the player knows the item's length.
                currentItem?.takeIf { it.duration != playback.getDuration() }?.let {
                    it.duration = playback.getDuration()
                    serviceCallback.onMetadataChanged(metadataOf(it))
                }
            }
        }
        // Every player state, handled above or not, is republished to the session.
        publishPlaybackState(playbackState)
    }

    override fun onPlaybackError(error: String?) {
        ToastUtils.show(context, error)
        // A non-null error makes this an error state; the player is stopped only afterwards.
        publishPlaybackState(playback.getState(), error)
        playback.stop()
    }

    override fun handleMsg(msg: Message?) {
    }

    private fun applyTimingMode(mode: TimingMode) {
        // Choosing the current mode again changes nothing, so a running countdown is not
        // restarted.
        if (mode.ordinal == timingMode.ordinal) return
        timingMode = mode
        // 瞬时属性
        playItemLimit = 0
        playedItemCount = 0
        // Cancelling drops any countdown from an earlier minute mode; NEVER and the item modes
        // start none.
        countDownTimer?.cancel()
        timerRemainingMillis = 0L
        when (mode) {
            TimingMode.AFTER_PLAYING_ITEM -> playItemLimit = 1
            TimingMode.AFTER_TWO_ITEM -> playItemLimit = 2
            TimingMode.AFTER_THREE_ITEM -> playItemLimit = 3
            TimingMode.AFTER_TEN_MINUTE,
            TimingMode.AFTER_TWENTY_MINUTE,
            TimingMode.AFTER_THIRTY_MINUTE -> {
                startCountdownTimer(mode)
            }
            else -> {

            }
        }
        // Published for every mode, so controllers see the new mode at once.
        publishPlaybackState(playback.getState())
    }

    private fun startCountdownTimer(mode: TimingMode) {

        val interceptor = AppGlobals.AppState.getInterceptor()
        val isDebug = interceptor?.isDebug() == true

        val timerLength = when (mode) {
            // Ten, twenty or thirty minutes, or one, two or three minutes when the interceptor
            // reports debug.
            TimingMode.AFTER_TEN_MINUTE -> if (isDebug) 1000L * 60 else 1000L * 60 * 10
            TimingMode.AFTER_TWENTY_MINUTE -> if (isDebug) 1000L * 60 * 2 else 1000L * 60 * 20
            TimingMode.AFTER_THIRTY_MINUTE -> if (isDebug) 1000L * 60 * 3 else 1000L * 60 * 30
            else -> 0L
        }

        // Any earlier timer is cancelled so two countdowns never run together.
        countDownTimer?.cancel()
        // Ticks each second. Each tick stores the remaining time and publishes it, and at the end
        // resetTiming pauses playback.
        countDownTimer = object : CountDownTimer(timerLength, 1000L) {
            override fun onFinish() {
                // 关闭计时
                resetTiming()
            }

            override fun onTick(millisUntilFinished: Long) {
                timerRemainingMillis = millisUntilFinished
                publishPlaybackState(playback.getState())
            }
        }
        countDownTimer?.start()
    }

    private fun resetTiming() {
        // Clears every timing field and returns to NEVER, then pauses rather than stops and
        // publishes, so controllers drop the timer.
        playItemLimit = 0
        playedItemCount = 0
        timingMode = TimingMode.NEVER
        timerRemainingMillis = 0L
        // 暂停播放
        handlePauseRequest()

        publishPlaybackState(playback.getState())
    }

    fun getSpeedStatus(): Int {
        return 0
    }

    private fun setAudioLearnTimingEnabled(enable: Boolean) {
        if (enable == audioLearnTimingEnabled) return
        audioLearnTimingEnabled = enable

        if (enable) {
            isPlayingState()
        }
    }

    private fun isPlayingState(): Boolean {
        val playbackState = playback.getState()
        // Buffering and connecting count as playing too.
        return playbackState == PlaybackStateCompat.STATE_PLAYING
                || playbackState == PlaybackStateCompat.STATE_BUFFERING
                || playbackState == PlaybackStateCompat.STATE_CONNECTING
    }

    /**
     * Each constant's speed is a rate factor; MULTIPLE_100, which is 1x, is the fallback when no
     * speed is sent.
     */
    enum class SpeedMode(var speed: Float) {
        MULTIPLE_50(0.5f),
        MULTIPLE_75(0.75f),
        MULTIPLE_100(1f),
        MULTIPLE_125(1.25f),
        MULTIPLE_150(1.5f)
    }

    /**
     * Ordinals travel as player_timing_mode in both directions, so reordering the constants
     * changes what clients send and see.
     */
    enum class TimingMode {
        NEVER,
        AFTER_PLAYING_ITEM, // 播完这条停止
        AFTER_TWO_ITEM, // 播完两条
        AFTER_THREE_ITEM, // 播完三条
        AFTER_TEN_MINUTE, // 10分钟后
        AFTER_TWENTY_MINUTE,
        AFTER_THIRTY_MINUTE
    }


}
