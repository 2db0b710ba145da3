package com.gallarix.base.network

import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import com.bytedance.common.utility.CommonHttpException
import com.bytedance.common.utility.NetworkClient
import com.bytedance.common.utility.i
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.ttnet.utils.RetrofitUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Retrofit版本的网络请求实现
 */
class RetrofitHttpClient : NetworkClient() {

    /**
     * A service is built for each URL's own base, so one client serves any host.
     */
    override fun a(url: String, headers: MutableMap<String, String>?, params: i.a?): String {
        val uriPair = splitUrl(url)
        val baseUrl = uriPair.first
        val path = uriPair.second
        val api = RetrofitUtils.a(baseUrl, ICommonApi::class.java)
        val headerList = toHeaderList(headers)
        // Common params are added only when params is given and its flag is set.
        val needCommonParams = params?.a ?: false
        val call = api.get(-1, path, headerList, needCommonParams)
        return call.execute().e()
    }

    override fun a(
        url: String,
        paramList: List<Pair<String, String>>?,
        headers: MutableMap<String, String>?,
        params: i.a?
    ): String {
        try {
            val uriPair = splitUrl(url)
            val baseUrl = uriPair.first
            val path = uriPair.second
            val api = RetrofitUtils.a(baseUrl, ICommonApi::class.java)
            val headerList = toHeaderList(headers)

            val paramMap = mutableMapOf<String, String>()
            // Duplicate keys keep the last value, since the form body is a map.
            paramList?.forEach { pair ->
                paramMap[pair.first] = pair.second
            }
            val needCommonParams = params?.a ?: false
            // 拦截一些请求
            if (shouldBlockRequest(url, paramList)) {
                return ""
            }
            val call = api.postForm(-1, path, paramMap, headerList, needCommonParams)
            return call.execute().e()
        } catch (e: Exception) {
            if (e is HttpResponseException) {
                throw CommonHttpException(e.getStatusCode(), e.message)
            }
            throw CommonHttpException(0, e.message)
        }
    }

    /**
     * 拦截发往参数校验接口的get_cookie请求
     */
    private fun shouldBlockRequest(url: String, paramList: List<Pair<String, String>>?): Boolean {
        // Matches by substring anywhere in the URL, including the query string.
        if (!url.contains("soulkiller.internal.example/AssertAndroidParams")) return false
        paramList?.forEach { pair ->
            if (pair.first == "parameter") {
                // An empty or malformed value parses to an empty object and is never blocked.
                val json = parseJsonObject(pair.second)
                if (json.opt("event") == "get_cookie") {
                    return true
                }
            }
        }
        return false
    }

    override fun a(
        url: String,
        body: ByteArray?,
        headers: MutableMap<String, String>?,
        params: i.a?
    ): String {
        try {
            val uriPair = splitUrl(url)
            val baseUrl = uriPair.first
            val path = uriPair.second
            val api = RetrofitUtils.a(baseUrl, ICommonApi::class.java)
            // Content-Type is taken out of the headers and set on the body instead; if absent, the
            // body gets a null content type.
            val contentType = headers?.get("Content-Type")
            headers?.remove("Content-Type")
            val headerList = toHeaderList(headers)
            val needCommonParams = params?.a ?: false

            val requestBody = com.bytedance.retrofit2.c.e(contentType, body)
            val call = api.postData(-1, path, requestBody, headerList, needCommonParams)
            return call.execute().e()
        } catch (e: Exception) {
            if (e is HttpResponseException) {
                throw CommonHttpException(e.getStatusCode(), e.message)
            }
            throw CommonHttpException(0, e.message)
        }
    }

    private fun toHeaderList(map: Map<String, String>?): List<com.bytedance.retrofit2.a.b> {
        if (map == null) return ArrayList()
        val list = ArrayList<com.bytedance.retrofit2.a.b>()
        for ((key, value) in map) {
            list.add(com.bytedance.retrofit2.a.b(key, value))
        }
        return list
    }

    private fun splitUrl(urlStr: String): Pair<String, String> {
        val uri = Uri.parse(urlStr)
        val baseBuilder = StringBuilder()
        val scheme = uri.scheme
        val host = uri.host
        val port = uri.port
        if (host != null) {
            if (scheme != null) {
                baseBuilder.append(scheme).append("://")
            }
            baseBuilder.append(host)
            if (port > 0) {
                baseBuilder.append(':').append(port)
            }
        }
        val baseUrl = baseBuilder.toString()
        val path = uri.path
        val query = uri.query
        val pathUrl = if (query != null) {
            path + "?" + query
        } else path
        return Pair(baseUrl, pathUrl)
    }

    /**
     * Never throws: empty or invalid text yields an empty JSONObject.
     */
    fun parseJsonObject(text: String?): JSONObject {
        if (TextUtils.isEmpty(text)) {
            return JSONObject()
        }

        try {
            return JSONObject(text)
        } catch (e: JSONException) {
            return JSONObject()
        }
    }
}
