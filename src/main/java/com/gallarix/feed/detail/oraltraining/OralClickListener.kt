package com.gallarix.feed.detail.oraltraining

/** Told of the taps of OralTrainingView and of a score being shown. */
interface OralClickListener {
    fun onOriginAudioClick()

    fun onPlayMyAudioClick()

    fun onRecordClick()

    fun onResultShown()
}
