/*
 * Sets up performance monitoring in two calls. initApm fills a settings object from b.m(), builds
 * it and passes the result with the application to the com.bytedance.apm.a_2 singleton.
 * initMonitor builds a JSON header with device id and installed plugins, fills a second config
 * with app identity, that header, a memory widget and ApmParamsProvider, and hands it to the same
 * singleton. It then registers CrashToggleObserver on ActivityStackHelper, so every later Boolean
 * the activity stack reports starts or stops SystemCrashManager.
 */
package com.gallarix.feed

import android.text.TextUtils
import com.bytedance.apm.c.b
import com.bytedance.article.common.a.d
import com.bytedance.common.utility.f
import com.bytedance.memory.MemoryWidget
import com.bytedance.memory.model.MemoryWidgetConfig
import com.bytedance.memory.model.MemoryWidgetResult
import com.gallarix.base.account.LoginManager
import com.gallarix.framework.app.AppInfo
import com.gallarix.framework.app.AppLogSession
import com.gallarix.framework.crash.SystemCrashManager
import com.gallarix.base.saveu.MiraPluginHelper
import com.gallarix.framework.utils.ActivityStackHelper
import com.ss.android.common.applog.NetUtil
import com.ss.android.common.applog.TeaAgent
import org.json.JSONObject
import java.util.Observable
import java.util.Observer

/**
 * APM 性能监控初始化
 */
object ApmInitializer {

    fun initApm(appContext: MainApplication) {
        // The six setter calls run on the object from b.m(), and apmBuilder.a() then builds the
        // value passed on. The online-build flag goes both into this object and to c_2.a below.
        val apmBuilder = b.m()
        apmBuilder.a(300)
        apmBuilder.b(1)
        apmBuilder.b(30 * 1000L)
        apmBuilder.a(true)
        apmBuilder.a(1000L)
        apmBuilder.b(appContext.isOnlineBuild())
        com.bytedance.apm.a_2.a().a(appContext, apmBuilder.a())

        com.bytedance.apm.c_2.a(appContext.isOnlineBuild())
    }

    fun initMonitor(appContext: MainApplication) {
        val headerInfo = JSONObject()
        com.bytedance.article.common.a.c_2.a(appContext)
        com.bytedance.article.common.a.c_2.a(AppInfo.APP_ID)
        com.bytedance.article.common.a.c_2.a(AppInfo.getInstance().version)
        com.bytedance.article.common.a.c_2.b(AppInfo.getInstance().releaseBuild)
        // headerInfo is first handed to c_2 with the application, and only then gets device_id and
        // plugin_info added here.
        com.bytedance.article.common.a.c_2.a(headerInfo, MainApplication.getInstance()!!)
        // Both puts share one try, so an exception while reading the device id also leaves
        // plugin_info out of the header.
        try {
            // A null or empty server device id adds no device_id key, rather than an empty one.
            if (!TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
                headerInfo.put("device_id", TeaAgent.getServerDeviceId())
            }
            headerInfo.put("plugin_info", MiraPluginHelper.getInstalledPluginsJson())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty header is not passed to f.b, but config.a(headerInfo) below still receives it
        // either way.
        if (headerInfo.length() > 0) {
            f.b("headerInfo", headerInfo.toString())
        }
        val config = com.bytedance.apm.c.c.a()
        config.a(AppInfo.APP_ID)
        config.a(AppInfo.getInstance().version)
        config.c(true)
        config.a(true)
        config.a(headerInfo)
        config.f(true)
        config.e(true)
        config.a(com.monitor.cloudmessage.b_2())
        config.d(true)
        config.b(false)
        config.c(listOf("https://apm.example/monitor/appmonitor/v3/settings"))
        config.a(listOf("https://apm.example/monitor/collect/"))
        config.b(listOf("https://apm.example/monitor/collect/c/exception"))
        // The memory widget uses the default built config, and its results go to
        // NoOpMemoryWidgetListener, which discards them.
        config.a(
            MemoryWidget(
                MemoryWidgetConfig.newBuilder().build(),
                NoOpMemoryWidgetListener
            )
        )
        config.a(ApmParamsProvider())
        com.bytedance.apm.a_2.a().a(config.a())

        // The crash toggle starts off here. CrashToggleObserver then switches it, and SystemCrashManager
        // with it, on each value the activity stack reports.
        ActivityStackHelper.getInstance().addObserver(CrashToggleObserver)
        d.a(false)
    }

    /**
     * 内存监控结果的空实现监听器
     */
    private object NoOpMemoryWidgetListener : com.bytedance.memory.watcher.b {
        override fun a(result: MemoryWidgetResult) {
            // 不处理结果
        }
    }

    /**
     * APM 参数提供者
     */
    private class ApmParamsProvider : com.bytedance.apm.core.b {

        /**
         * Copies NetUtil's common params, dropping any entry whose key or value is empty. For
         * example, {"ac":"wifi","aid":""} yields {"ac":"wifi"}.
         */
        override fun a(): Map<String, String> {
            val apmParams = HashMap<String, String>()
            val netCommonParams = HashMap<String, String>()

            NetUtil.putCommonParams(netCommonParams, true)
            for ((key, value) in netCommonParams) {
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    apmParams[key] = value
                }
            }

            return apmParams
        }

        /**
         * Reads the current AppLogSession value on every call, so a session change shows up
         * without any caching here.
         */
        override fun b(): String {
            return AppLogSession.getInstance().sessionValue
        }

        /**
         * Returns the numeric uid when logged in. A non-numeric uid such as "abc" gives 0 after
         * its stack trace is printed, and "12345" gives 12345.
         */
        override fun c(): Long {
            return if (LoginManager.getInstance().isLoggedIn) {
                try {
                    LoginManager.getInstance().uid!!.toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    0
                }
            } else {
                0
            }
        }
    }

    /**
     * Expects data to be a non-null Boolean; any other value makes the cast throw before anything
     * is switched.
     */
    private object CrashToggleObserver : Observer {
        override fun update(observable: Observable?, data: Any?) {
            val enable = data as Boolean
            // d.a gets the flag before SystemCrashManager is started or stopped, so both follow
            // the same value.
            d.a(enable)
            if (enable) {
                SystemCrashManager.getInstance().start()
            } else {
                SystemCrashManager.getInstance().stop()
            }
        }
    }
}
