package com.gallarix.feed

/**
 * The feed's services, set up on the boot thread.
 */
object FeedServiceInitializer {
    fun init() {
    }
}
