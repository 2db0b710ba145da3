/*
 * Wraps network requests with a disk byte cache keyed by apiName followed by paramsKey, offering
 * several strategies: network only with an optional save, cache then network, cache or network,
 * and a throttled cache-first mode that races the disk against the network. Cached bytes are
 * parsed into a message instance that getResponseType finds by reflection on the request object;
 * if no instance is found, the cache is skipped. Every outcome reaches the caller through
 * callBackResult, which posts ResultListener.onResponse to the main handler. mRequestRecordMap
 * holds per-key request times shared by requestWithCacheFirst and clearCache, guarded by locking
 * on the map itself.
 */
package com.gallarix.base.cache

import android.content.Context
import android.text.TextUtils
import bolts.Task
import com.bytedance.retrofit2.CallAdapter
import com.bytedance.retrofit2.SsHttpCall
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.d
import com.bytedance.retrofit2.SsResponse
import com.google.protobuf.nano.MessageNano
import com.gallarix.base.network.converter.IgnoreProto
import com.gallarix.base.settings.CacheConfig
import com.gallarix.base.util.PreferenceHelper
import com.gallarix.feed.model.nano.RespOfFeedList
import com.gallarix.framework.app.AppInfo
import com.gallarix.framework.app.LauncherApplicationAgent
import com.ss.android.agilelogger.a_2
import org.json.JSONObject
import java.lang.reflect.Type
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 网络请求专用接口
 */
object NetCacheManager {
    val TAG = "NetCacheManager"
    private const val VERSION = "version"
    /**
     * Returns true once each time AppInfo.updateVersionCode differs from the stored value, and
     * stores the new value so the next call returns false. For example, with nothing stored the
     * stored value reads as 0, so code 120 returns true and saves 120; a second call returns
     * false.
     */
    fun isUpdate(context: Context): Boolean {
        val versionCode = PreferenceHelper.getInstance(context, VERSION, 0).getInt(VERSION, 0)
        val appInfo = AppInfo.getInstance()
        if (versionCode != appInfo.updateVersionCode) {
            val appInfo2 = AppInfo.getInstance()
            PreferenceHelper.getInstance(context, VERSION, 0).putInt(VERSION, appInfo2.updateVersionCode)
            return true
        }
        return false
    }

    /**
     * Maps each cache key to the time in milliseconds when requestWithCacheFirst last started a
     * network request for it. Every read and write locks on this map.
     */
    private val mRequestRecordMap = HashMap<String, Long>()
    @JvmOverloads
    fun <RESULT : MessageNano?> requestNetWork(
        call: b_2<RESULT>,
        shouldCache: Boolean,
        isFirstLoading: Boolean,
        listener: ResultListener<RESULT>,
        apiName: String = "",
        paramsKey: String? = null
    ) {
        call.enqueue(object : d<RESULT> {
            override fun onResponse(requestCall: b_2<RESULT>?, response: SsResponse<RESULT>?) {
                // A null response gives a null result, which still reaches the listener below with
                // the success flag set to true.
                val result = response?.e() as RESULT?
                if (result != null && apiName.isNotEmpty() && shouldCache &&
                    (result !is RespOfFeedList || (result.cellList != null && result.cellList.isNotEmpty()))
                ) {
                    // Keys are plain concatenation: apiName "feed" with paramsKey "p2" gives
                    // "feedp2", and a null paramsKey gives "feed". Saving requires a non-empty
                    // apiName and shouldCache, and a RespOfFeedList with a null or empty cellList
                    // is not saved.
                    val key: String = apiName + (paramsKey ?: "")
                    // The stored bytes are read from the response chain rather than re-serialized
                    // from result; a null anywhere in the chain passes null to putByte.
                    val byteArray: ByteArray? = response?.a()?.e()?.f_()?.readBytes()
                    KaiyanCacheManager.getInstance().diskCacheManager.putByte(key, byteArray, true)
                }

                // Only this method passes the caller's isFirstLoading on; every other path uses
                // the default of true.
                callBackResult(listener, result, true, false, null, isFirstLoading)
            }

            override fun onFailure(requestCall: b_2<RESULT>?, t: Throwable?) {
                callBackResult(listener, null, false, false, t, isFirstLoading)
            }
        })
    }


    /*
    * 先去获取缓存，如果有缓存拿到缓存就直接返回了,同时去走网络请求
    * */
    fun <RESULT : MessageNano?> requestWithCacheFirstAndNet(
        apiName: String,
        paramsKey: String?, call: b_2<RESULT>, listener: ResultListener<RESULT>, allCallback: Boolean = false
    ) {
        if (TextUtils.isEmpty(apiName)) {
            throw IllegalArgumentException("requestWithCacheFirstAndNet apiName shouldn't be empty!!")
        }
        val key: String = apiName + (paramsKey ?: "")
        // A null here, when reflection fails, makes every cache read in this method a miss.
        val recordType = getResponseType(call, apiName, paramsKey)
        val diskCacheManager = KaiyanCacheManager.getInstance().diskCacheManager
        // Set before enqueue, so both callbacks below see its final value.
        var hasCacheCallBack = true
        val byteArray = diskCacheManager.getByte(key, true)
        val result: RESULT? = if (byteArray != null && byteArray.isNotEmpty() && recordType != null) {
            try {
                // A parse exception gives null, which is treated the same as having no cache.
                MessageNano.mergeFrom(recordType as MessageNano, byteArray) as RESULT?
            } catch (e: Exception) {
                a_2.b(TAG, e)
                null
            }
        } else null
        if (result != null) {
            callBackResult(listener, result, true, true, null)
        } else {
            hasCacheCallBack = false
        }
        // The network request is always made here, even after a cache hit.
        call.enqueue(object : d<RESULT> {

            override fun onFailure(requestCall: b_2<RESULT>?, t: Throwable?) {
                // After a cache delivery, a network failure is not reported, so the listener sees
                // only the cached success.
                if (!hasCacheCallBack) {
                    callBackResult(listener, null, false, false, t)
                }
            }

            override fun onResponse(requestCall: b_2<RESULT>?, response: SsResponse<RESULT>?) {
                val byteArray: ByteArray? = response?.a()?.e()?.f_()?.readBytes()
                val diskCacheManager = KaiyanCacheManager.getInstance().diskCacheManager
                // Saves the response bytes without the empty-feed check that requestNetWork and
                // requestWithCacheFirstOrNet apply.
                diskCacheManager.putByte(key, byteArray, true)
                // With allCallback the listener gets both the cached and the network result;
                // without it, the network result is delivered only if no cache was delivered.
                if (allCallback || !hasCacheCallBack) {
                    callBackResult(listener, response?.e() as RESULT, true, false, null)
                }
            }
        })
    }

    /*
    ＊＊ 优先读取缓存，如果缓存数据为空再请求网络返回数据
    * */
    fun <RESULT : MessageNano?> requestWithCacheFirstOrNet(
        apiName: String,
        paramsKey: String?,
        call: b_2<RESULT>,
        listener: ResultListener<RESULT>
    ) {
        if (TextUtils.isEmpty(apiName)) {
            throw IllegalArgumentException("requestWithCacheFirstAndNet apiName shouldn't be empty!!")
        }
        val key: String = apiName + (paramsKey ?: "")
        val recordType = getResponseType(call, apiName, paramsKey)
        val diskCacheManager = KaiyanCacheManager.getInstance().diskCacheManager
        val byteArray = diskCacheManager.getByte(key, true)
        // The disk read and parse run on the calling thread.
        if (byteArray != null && byteArray.isNotEmpty() && recordType != null) {
            val result: RESULT? = try {
                MessageNano.mergeFrom(recordType as MessageNano, byteArray) as RESULT
            } catch (e: Exception) {
                a_2.b(TAG, e)
                null
            }
            // A cached feed with no cells counts as a miss and falls through to the network.
            if (result is RespOfFeedList) {
                if (result.cellList != null && result.cellList.isNotEmpty()) {
                    callBackResult(listener, result, true, true, null)
                    // Returning here skips the network entirely on a usable cache hit.
                    return
                }
            } else if (result != null) {
                callBackResult(listener, result, true, true, null)
                return
            }
        }
        // Reached on a missing, empty, unparsable or empty-feed cache, or when no response type
        // was found.
        call.enqueue(object : d<RESULT> {
            override fun onFailure(requestCall: b_2<RESULT>?, t: Throwable?) {
                callBackResult(listener, null, false, false, t)
            }

            override fun onResponse(requestCall: b_2<RESULT>?, response: SsResponse<RESULT>?) {
                val result = response?.e() as RESULT?
                if (result != null &&
                    (result !is RespOfFeedList || (result.cellList != null && result.cellList.isNotEmpty()))
                ) {
                    val byteArray: ByteArray? = response?.a()?.e()?.f_()?.readBytes()
                    val diskCacheManager = KaiyanCacheManager.getInstance().diskCacheManager
                    diskCacheManager.putByte(key, byteArray, true)
                }
                // Called even when result is null, with the success flag true.
                callBackResult(listener, result, true, false, null)
            }
        })
    }

    /**
     * If more than CacheConfig.getRequestInterval() milliseconds have passed since the last
     * recorded request for this key, it races cache and network; otherwise it reads the cache
     * first. Example: interval 60000, last request at 1000000, now 1030000; 30000 is not above
     * 60000, so the cache branch runs. A key never seen reads as 0, so its first call always takes
     * the race path.
     */
    @JvmOverloads
    fun <RESULT : MessageNano> requestWithCacheFirst(
        apiName: String,
        paramsKey: String?,
        call: b_2<RESULT>,
        listener: ResultListener<RESULT>,
        allCallback: Boolean = false
    ) {
        if (TextUtils.isEmpty(apiName)) {
            throw IllegalArgumentException("requestWithCacheFirst apiName shouldn't be empty!!")
        }

        val key: String = apiName + (paramsKey ?: "")
        var result = getResponseType(call, apiName, paramsKey)
        var recordTime = synchronized(mRequestRecordMap) { mRequestRecordMap[key] }
        if (recordTime == null) {
            recordTime = 0
        }

        val now = System.currentTimeMillis()

        if (now - recordTime > CacheConfig.getRequestInterval()) {
            // Recorded before the request starts, so other calls for the key within the interval
            // take the cache branch.
            synchronized(mRequestRecordMap) { mRequestRecordMap[key] = now }

            requestWithCache(key, result, call, listener, allCallback)
        } else {
            // 请求间隔内优先读缓存，无缓存时再走网络
            Task.callInBackground {
                // Inside Task.callInBackground the disk read and parse happen off the calling
                // thread.
                val byteArray: ByteArray? = KaiyanCacheManager.getInstance().diskCacheManager.getByte(key, true)
                val cacheResult: RESULT? = if (byteArray != null && byteArray.isNotEmpty() && result != null) {
                    try {
                        MessageNano.mergeFrom(result as MessageNano, byteArray) as RESULT
                    } catch (e: Exception) {
                        a_2.b(TAG, e)
                        null
                    }
                } else null
                if (cacheResult != null) {
                    callBackResult(listener, cacheResult, true, true, null)
                } else {
                    // On a miss the timestamp is refreshed, so the interval restarts from this
                    // fallback request.
                    synchronized(mRequestRecordMap) { mRequestRecordMap[key] = System.currentTimeMillis() }

                    call.enqueue(object : d<RESULT> {
                        override fun onFailure(requestCall: b_2<RESULT>?, t: Throwable?) {
                            callBackResult(listener, null, false, false, t)
                        }

                        override fun onResponse(requestCall: b_2<RESULT>?, response: SsResponse<RESULT>?) {
                            val byteArray: ByteArray? = response?.a()?.e()?.f_()?.readBytes()

                            val diskCacheManager = KaiyanCacheManager.getInstance().diskCacheManager

                            // Saves the bytes unconditionally, with no empty-feed check.
                            diskCacheManager.putByte(key, byteArray, true)

                            callBackResult(listener, response?.e() as RESULT?, true, false, null)

                        }
                    })
                }
            }
        }
    }

    // 缓存与网络同时进行，先到者回调；网络失败且无缓存时回调失败
    private fun <RESULT : MessageNano> requestWithCache(
        key: String, result: RESULT?, call: b_2<RESULT>, listener: ResultListener<RESULT>,
        allCallback: Boolean
    ) {
        // Under a lock on this object, it ensures one delivery per request, except that
        // allCallback lets a later network result through.
        val hasCallback = AtomicBoolean(false)
        // This flag and isNetworkFail let whichever side finishes last report failure, and only
        // when both the cache and the network came up empty.
        val isCacheEmpty = AtomicBoolean(false)
        val isNetworkFail = AtomicBoolean(false)
        // Counted down after each network completion; the cache task waits on it up to
        // CacheConfig.getCacheWaitTime() milliseconds so that a fast network result wins.
        val countDownLatch = CountDownLatch(1)
        Task.callInBackground {
            try {
                // Returns on countDown or timeout. An interrupt is ignored and the cache read goes
                // ahead. Example: with a 300 ms wait, a response at 120 ms sets hasCallback and
                // the disk is never read; a response at 2 s lets the cache deliver at 300 ms.
                countDownLatch.await(CacheConfig.getCacheWaitTime(), TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
            }

            synchronized(hasCallback) {
                if (hasCallback.get()) {
                    // The network already delivered, so the cache is not read at all.
                    return@callInBackground
                }
            }

            val byteArray: ByteArray? = KaiyanCacheManager.getInstance().diskCacheManager.getByte(key, true)
            val cacheResult: RESULT? = if (byteArray != null && byteArray.isNotEmpty() && result != null) {
                try {
                    MessageNano.mergeFrom(result, byteArray) as RESULT
                } catch (e: Exception) {
                    a_2.b(TAG, e)
                    null
                }
            } else null
            if (cacheResult != null) {
                synchronized(hasCallback) {
                    isCacheEmpty.set(false)
                    if (!hasCallback.get()) {
                        hasCallback.set(true)
                        callBackResult(listener, cacheResult, true, true, null)
                    }
                }
            } else {
                synchronized(hasCallback) {
                    isCacheEmpty.set(true)
                    // Failure is reported here only if the network has already failed; otherwise
                    // onFailure reports it later. No throwable is available on this side, so t is
                    // null.
                    if (!hasCallback.get() && isNetworkFail.get()) {
                        hasCallback.set(true)
                        callBackResult(listener, null, false, false, null)
                    }
                }
            }

        }

        call.enqueue(object : d<RESULT> {
            override fun onFailure(requestCall: b_2<RESULT>?, t: Throwable?) {
                // The flag is set before countDown, so a cache task woken by the latch sees the
                // failure and, if the cache is empty, reports it itself.
                Task.callInBackground {
                    synchronized(hasCallback) {
                        isNetworkFail.set(true)
                        // isCacheEmpty becomes true only after the cache read; if the read has not
                        // finished, reporting is left to the cache task.
                        if (!hasCallback.get() && isCacheEmpty.get()) {
                            hasCallback.set(true)
                            callBackResult(listener, null, false, false, t)
                        }
                    }
                    countDownLatch.countDown()
                }
            }

            override fun onResponse(requestCall: b_2<RESULT>?, response: SsResponse<RESULT>?) {
                // The disk write runs in the background and is not ordered against the callback
                // below.
                Task.callInBackground {
                    val byteArray: ByteArray? = response?.a()?.e()?.f_()?.readBytes()
                    val diskCacheManager = KaiyanCacheManager.getInstance().diskCacheManager
                    diskCacheManager.putByte(key, byteArray, true)
                }

                synchronized(hasCallback) {
                    isNetworkFail.set(false)
                    if (!hasCallback.get() || allCallback) {
                        hasCallback.set(true)
                        callBackResult(listener, response?.e() as RESULT?, true, false, null)
                    }

                }
                // Counted down after hasCallback is set, so the waiting cache task exits without
                // reading the disk.
                countDownLatch.countDown()
            }
        })
    }

    /**
     * Posting to the main handler means listeners always run on that handler's thread, after this
     * method returns.
     */
    fun <RESULT : MessageNano?> callBackResult(
        listener: ResultListener<RESULT>,
        response: RESULT?,
        result: Boolean,
        isCache: Boolean,
        t: Throwable?,
        isFirstLoading: Boolean = true
    ) {
        LauncherApplicationAgent.getMainHandler().post {
            listener.onResponse(response, result, isCache, t, isFirstLoading)
        }
    }

    // 通过反射取出 CallAdapter 的 responseType，用来创建解析缓存的实例
    private fun <RESULT : MessageNano?> getResponseType(
        call: b_2<RESULT>,
        apiName: String,
        paramsKey: String?
    ): RESULT? {
        var recordType: RESULT? = null
        try {
            // Follows delegate to serviceMethod to callAdapter, then calls responseType(). Any
            // missing field or a type mismatch leaves the result null.
            var field = call.javaClass.getDeclaredField("delegate")
            field.isAccessible = true
            val ssHttpCall = field[call]
            if (ssHttpCall != null && ssHttpCall is SsHttpCall<*>) {
                field = ssHttpCall.javaClass.getDeclaredField("serviceMethod")
                field.isAccessible = true
                val serviceMethod = field[ssHttpCall]
                if (serviceMethod != null) {
                    field = serviceMethod.javaClass.getDeclaredField("callAdapter")
                    field.isAccessible = true
                    val callAdapter = field[serviceMethod]
                    if (callAdapter != null && callAdapter is CallAdapter<*>) {
                        val method = callAdapter.javaClass.getMethod("responseType")
                        val t = method.invoke(callAdapter)
                        if (t != null) {
                            // The elvis keeps null when response() rejects the type.
                            recordType = response(t as Type) as RESULT? ?: recordType
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // After the caught throwable goes to a_2.b, a JSON object is built with apiName and,
            // if present, paramsKey under "sentenceId", and passed with "net_cache_error_status"
            // and 1 to the call below.
            a_2.b(TAG, e)
            val jsonObject = JSONObject()
            try {
                jsonObject.put("apiName", apiName)
                if (paramsKey != null) {
                    jsonObject.put("sentenceId", paramsKey)
                }
            } catch (ignored: Throwable) {

            }
            com.bytedance.article.common.a.d.a("net_cache_error_status", 1, jsonObject)
        }
        return recordType
    }

    private fun response(type: Type): MessageNano? {
        // Only plain classes qualify, so parameterized types return null, as do non-MessageNano
        // classes and classes annotated with IgnoreProto. The instance comes from ResponseCreator
        // and is the target that mergeFrom fills.
        if (type !is Class<*>) {
            return null
        }
        return if (MessageNano::class.java.isAssignableFrom(type)
            && !type.isAnnotationPresent(IgnoreProto::class.java)
        ) {
            val responseType = ResponseCreator(type as Class<MessageNano>)
            responseType.getResponseInstance()
        } else {
            null
        }
    }

    /**
     * Clears only the request timestamps, not the disk cache, so the next requestWithCacheFirst
     * for any key takes the race path.
     */
    fun clearCache() {
        synchronized(mRequestRecordMap) { mRequestRecordMap.clear() }
    }

    /**
     * result is false on failure and isCache is true for disk results; on failure t can be null,
     * as when the cache-empty path reports.
     */
    interface ResultListener<RESULT : MessageNano?> {
        fun onResponse(response: RESULT?, result: Boolean, isCache: Boolean, t: Throwable?, isFirstLoading: Boolean = true)
    }

    interface UpdateListener<RESULT : MessageNano?> {
        fun onUpdate(result: RESULT?)
    }

    /**
     * Parses the stored bytes onto the given result, calls onUpdate on the background thread
     * rather than through callBackResult, then stores the merged message as re-serialized bytes.
     * With no stored bytes nothing happens and onUpdate is not called. A parse exception is not
     * caught here, so both onUpdate and the write are skipped.
     */
    fun <RESULT : MessageNano> updateCache(
        apiName: String,
        paramsKey: String?,
        result: RESULT,
        listener: UpdateListener<RESULT>
    ) {
        Task.callInBackground {
            val key: String = apiName + (paramsKey ?: "")
            val byteArray = KaiyanCacheManager.getInstance().diskCacheManager.getByte(key, true)
            if (byteArray != null) {
                val callResult = MessageNano.mergeFrom(result, byteArray) as RESULT
                listener.onUpdate(callResult)
                KaiyanCacheManager.getInstance().diskCacheManager.putByte(
                    key,
                    MessageNano.toByteArray(callResult),
                    true
                )
            }
        }

    }
}
