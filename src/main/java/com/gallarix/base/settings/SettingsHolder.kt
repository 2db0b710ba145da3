package com.gallarix.base.settings

object SettingsHolder : SettingsInterface
