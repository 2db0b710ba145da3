package com.gallarix.base

/**
 * App-wide state; the interceptor tells whether this is a debug build.
 */
object AppGlobals {
    object AppState {
        /** No build installs an interceptor: the release timings apply. */
        fun getInterceptor(): Interceptor? = null
    }

    interface Interceptor {
        fun isDebug(): Boolean
    }
}
