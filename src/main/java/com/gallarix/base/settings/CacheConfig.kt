package com.gallarix.base.settings

/**
 * How the network cache paces requests: within the request interval a repeated request is answered
 * from the cache; a request served from both waits this long for the network before the cache.
 */
object CacheConfig : SettingsInterface {
    fun getRequestInterval(): Long = 30_000L

    fun getCacheWaitTime(): Long = 500L
}
