package com.gallarix.base.settings

object FeatureSettings : SettingsInterface
