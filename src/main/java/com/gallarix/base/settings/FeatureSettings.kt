package com.gallarix.base.settings

object FeatureSettings : SettingsInterface {
    /** The media notification of the audio lessons; no setting turns it off yet. */
    fun isNotificationEnabled(): Boolean = true
}
