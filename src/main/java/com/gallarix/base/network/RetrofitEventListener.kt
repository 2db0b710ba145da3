package com.gallarix.base.network

import okhttp3.Call
import okhttp3.EventListener
import java.io.IOException

/**
 * Network events of the Retrofit calls: a failed call goes to the APM log.
 */
class RetrofitEventListener private constructor() : EventListener() {

    override fun callFailed(call: Call, ioe: IOException) {
        com.bytedance.apm.util.k.b(logTag, "call failed: " + call.request().url() + " " + ioe)
    }

    companion object {
        private const val logTag = "RetrofitEvent"

        @JvmStatic
        fun create(): RetrofitEventListener {
            return RetrofitEventListener()
        }
    }
}
