package com.gallarix.feed

/**
 * The feed's components, set up on the boot thread.
 */
object FeedComponentInitializer {
    fun init() {
    }
}
