package com.gallarix.feed.detail.oraltraining

import com.gallarix.base.speech.EngineManager

/** The speech engine of the detail screen's speaking practice: warmed up while the screen lives, released after. */
object OralEngine {
    fun init() {
        EngineManager.warmUp()
    }

    fun release() {
        EngineManager.scheduleRelease()
    }
}
