/*
 * Formats milliseconds as zero-padded minutes:seconds, dropping partial seconds; 125900 gives
 * "02:05", and minutes never wrap.
 */
package com.gallarix.feed.media

object TimeFormatter {
    fun formatDuration(timeMs: Int): String {
        val totalSeconds = timeMs / 1000
        val minutes = totalSeconds / 60
        val minutesStr = if (minutes >= 10) minutes.toString() else "0$minutes"
        val seconds = totalSeconds % 60
        val secondsStr = if (seconds >= 10) seconds.toString() else "0$seconds"
        return "$minutesStr:$secondsStr"
    }
}
