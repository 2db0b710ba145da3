/*
 * Rewrites each request that passes through this interceptor and checks some of the replies. It
 * adds version and timezone query values and extra headers, rebuilds the request and passes it
 * down the chain. Replies for URLs containing apiPathPrefix go to checkResponse, which reads an
 * error number from the body by reflection and either returns the reply or throws ApiError. An
 * error equal to expiredLoginCode first runs handleLoginExpired, which starts a logout using one
 * lazily created LogoutCallback.
 */
package com.gallarix.base.network

import com.bytedance.retrofit2.SsResponse
import com.bytedance.sdk.account.b_2
import com.gallarix.base.account.LoginManager
import com.gallarix.base.util.TimezoneUtils
import com.gallarix.feed.MainApplication
import com.ss.android.agilelogger.ALog

/**
 * Ez api 拦截器
 */
class EzApiInterceptor : com.bytedance.retrofit2.b.a {

    private val loginRequiredCode: Int = 10001
    private val expiredLoginCode: Int = 10016

    // 统一错误码
    private var successCode: Int = 0 //请求成功

    private val logTag = "OLInterceptor"
    private var logoutCallback: com.bytedance.sdk.account.api.a.a<com.bytedance.sdk.account.api.a.c>? = null

    private val apiPathPrefix: String = "/ez/studentapp/"

    @Throws(Exception::class)
    override fun intercept(chain: com.bytedance.retrofit2.b.a.a_2?): SsResponse<*> {
        val oriReq = chain?.a() as com.bytedance.retrofit2.a.c
        val urlb = com.bytedance.frameworks.baselib.network.http.util.g(oriReq.b())
        // These values go on urlb, built from the original URL string, and urlb.a() is set on the
        // builder at 37, so the request that is sent carries them.
        urlb.a("ezf_version", 2)
        urlb.a("timezone", TimezoneUtils.getTimezone())
        urlb.a("timezone_offset", TimezoneUtils.getTimezoneOffset())

        val headers = ArrayList<com.bytedance.retrofit2.a.b>(oriReq.c())
        val builder = oriReq.j()
        builder.a(urlb.a())

        com.bytedance.apm.util.k.b(logTag, "  isBoe: " + MainApplication.getInstance()?.isBoeEnabled())
        if (MainApplication.getInstance()?.isBoeEnabled() == true) {
            headers.add(com.bytedance.retrofit2.a.b("x-use-ppe", "1"))
            headers.add(com.bytedance.retrofit2.a.b("x-tt-env", "ppe_ezf"))
        }

        // http 请求头需要兼容两种content-type类型（protobuf, json）
        val url = oriReq.b()
        // Only one Content-Type value is chosen: URLs containing json.api.example get JSON and all
        // others get protobuf. The contains check stops an equal header from being added twice.
        if (url.contains("json.api.example")) {
            val contentType = com.bytedance.retrofit2.a.b("Content-Type", "application/json")
            if (!headers.contains(contentType)) {
                headers.add(contentType)
            }
        } else {
            val contentType = com.bytedance.retrofit2.a.b("Content-Type", "application/x-protobuf")
            if (!headers.contains(contentType)) {
                headers.add(contentType)
            }
        }
        builder.a(headers)

        val request = builder.a()
        val response = chain.a(request) as SsResponse<*>
        // This tests the rebuilt URL, including the added query values; replies for other paths
        // are returned untouched.
        return if (request.b().toString().contains(apiPathPrefix)) {
            checkResponse(request, response)
        } else {
            response
        }
    }

    private fun checkResponse(request: com.bytedance.retrofit2.a.c, response: SsResponse<*>): SsResponse<*> {
        if (!response.d()) {
            return response
        }
        val ret = response.e()
        var err = 0
        // If no getErrNo method is found on the body's class, or it returns a non-Int, err stays 0
        // and matches successCode, so the reply is returned as is.
        val code = com.bytedance.common.utility.reflect.b.a(ret.javaClass, "getErrNo", null)?.invoke(ret) as? Int
        if (code != null)
            err = code
        // For example, errNo 10016 runs handleLoginExpired and then throws ApiError with the
        // body's tips or the default login message; errNo 5 throws ApiError(5, tips or empty
        // text).
        when (err) {
            successCode -> return response
            expiredLoginCode -> {
                handleLoginExpired()
                val msg = com.bytedance.common.utility.reflect.b.a(ret.javaClass, "getErrTips", null)?.invoke(ret) as? String
                throw ApiError(err, msg ?: "登录过期，请重新登录").apply { com.bytedance.article.common.a.c.a.a(this) }
            }
            else -> {
                val msg = com.bytedance.common.utility.reflect.b.a(ret.javaClass, "getErrTips", null)?.invoke(ret) as? String
                throw ApiError(err, msg ?: "").apply { com.bytedance.article.common.a.c.a.a(this) }
            }
        }
    }

    private fun handleLoginExpired() {
        // Returns early once the app is logged out, so later replies that fail with
        // expiredLoginCode only log instead of starting another logout.
        if (!com.bytedance.account.AccountPlugin.isLoggedIn(MainApplication.getInstance())) {
            com.bytedance.article.common.a.c.a.a("App is already logout!!!Prevent repeated calls!!!")
            return
        }
        if (logoutCallback == null) {
            logoutCallback = LogoutCallback()
        }
        ALog.a(logTag, RuntimeException("##### UNAUTHENTICATED logout ######"))
        com.bytedance.sdk.account.b.d.a(MainApplication.getInstance()).a(logoutCallback)
    }

    private class LogoutCallback : b_2<com.bytedance.sdk.account.api.a.c>() {

        override fun a_(response: com.bytedance.sdk.account.api.a.c?) {
            LoginManager.getInstance().logout()
        }

        /**
         * This only logs; LoginManager.logout is not called on this path.
         */
        override fun a(response: com.bytedance.sdk.account.api.a.c?, errorCode: Int) {
            com.bytedance.article.common.a.c.a.a("passport logout error!")
            ALog.e("Passport", "passport logout error!")
        }
    }
}
