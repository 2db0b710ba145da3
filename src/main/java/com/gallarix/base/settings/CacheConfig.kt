package com.gallarix.base.settings

object CacheConfig : SettingsInterface
