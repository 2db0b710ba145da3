/*
 * A Handler bound to the given Looper, with no behavior of its own.
 */
package com.gallarix.feed.lockscreen.search

import android.os.Handler
import android.os.Looper

class TimeHandler(loop: Looper) : Handler(loop) {
}
