/*
 * Builds and caches one retrofit instance per base URL and creates service objects from it.
 * createService asks createRetrofit for the cached or new instance. Each new instance gets a fresh
 * EzApiInterceptor and the shared eventListener and networkConfig, and its client factory makes a
 * new client on every call.
 */
package com.gallarix.base.network

import android.text.TextUtils
import android.util.ArrayMap
import com.bytedance.ttnet.utils.RetrofitUtils

object RetrofitServiceFactory {

    private val networkConfig = com.bytedance.frameworks.baselib.network.http.b.a.a.a.a()
    private val eventListener = RetrofitEventListener.create()
    private val serviceCache: ArrayMap<String, com.bytedance.retrofit2.o> = ArrayMap()

    @Synchronized
    private fun createRetrofit(baseUrl: String): com.bytedance.retrofit2.o? {
        // An empty base URL yields null without caching anything, and createService passes that
        // null on to RetrofitUtils.a.
        if (TextUtils.isEmpty(baseUrl)) {
            return null
        }

        var retrofit = serviceCache[baseUrl]
        if (retrofit == null) {
            retrofit = com.bytedance.retrofit2.o.a()
                    .a(baseUrl)
                    .a(DefaultClientFactory)
                    .a(com.bytedance.ttnet.c.b())
                    .a(EzApiInterceptor())
                    .a(com.bytedance.frameworks.baselib.network.http.b.c())
                    .a(eventListener)
                    .a(networkConfig)
                    .a()

            serviceCache[baseUrl] = retrofit
        }

        return retrofit
    }

    @Synchronized
    fun <S> createService(baseUrl: String, serviceClass: Class<S>): S? {
        return RetrofitUtils.a(createRetrofit(baseUrl), serviceClass)
    }
}

/**
 * 默认http client创建工厂
 */
private object DefaultClientFactory : com.bytedance.retrofit2.a.a.a_2 {

    fun createClient(): com.bytedance.ttnet.c.c {
        return com.bytedance.ttnet.c.c()
    }

    override fun a(): com.bytedance.retrofit2.a.a {
        return createClient()
    }
}
