package com.gallarix.base.network

import android.content.Context
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.sdk.account.api.c_2
import com.gallarix.base.app.AppHelper
import com.gallarix.feed.MainApplication
import com.gallarix.feed.plugin.DebugPlugin
import com.ss.android.b_2

class ApiConfig: b_2 {

    override fun c(): Context {
        return MainApplication.getInstance()!!.applicationContext
    }

    override fun a(): Boolean {
        return false
    }

    override fun b(): Boolean {
        return false
    }

    override fun d(): String {
        // Chosen by the BOE flag, whereas resolveBaseUrl checks the app flag and the debug plugin
        // instead.
        return if (MainApplication.getInstance()!!.isBoeEnabled()) "test.service.example" else "api.service.example"
    }

    override fun e(): com.bytedance.sdk.account.c_2 {
        val baseUrl = resolveBaseUrl()
        val iApiService = RetrofitServiceFactory.createService(baseUrl, ICommonApi::class.java)
        return AccountHttpClient(iApiService)
    }

    /**
     * A null api makes both request methods return null instead of throwing.
     */
    class AccountHttpClient(private val api: ICommonApi?) : com.bytedance.sdk.account.c_2 {
        override fun a(requestType: Int, url: String): String? {
            val call = api?.get(requestType, url, null, true)
            return call?.execute()?.e()
        }

        override fun a(requestType: Int, url: String, params: Map<String, String>?): String? {
            val call = api?.postForm(requestType, url, params, null, true)
            return call?.execute()?.e()
        }

        /**
         * HTTP 503 maps to -19, any other HTTP error to -16, and every other throwable to 0.
         */
        override fun a(context: Context?, e: Throwable?): Int {
            if (e is HttpResponseException) {
                return if (e.getStatusCode() == 503) {
                    -19
                } else -16
            }
            return 0
        }
    }

    init {
        // Runs on every construction and needs MainApplication to exist already; the !! throws
        // otherwise.
        if (MainApplication.getInstance()!!.isBoeEnabled()) {
            c_2.a.a = "http://"
        }
    }

    private fun resolveBaseUrl(): String {
        return if (AppHelper.isAppFlagEnabled() && DebugPlugin.isServerHostChanged()) {
            "http://test.service.example"
        } else {
            "https://api.service.example"
        }
    }
}
