package com.gallarix.feed.detail.video

/** Asks the subtitle layer for a subtitle mode: 0 English, 1 English and Chinese, 2 none. */
class SubtitleChangeEvent(val subtitleType: Int?)
