package com.gallarix.feed.detail.video

import com.gallarix.base.settings.SettingsInterface

object VideoDetailConfig : SettingsInterface
