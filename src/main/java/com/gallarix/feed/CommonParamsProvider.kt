/*
 * Supplies the common parameters for the f_2 interface: network params with build-info fallbacks,
 * device id, user id, session id, plugin versions and hotfix patches. The constructor registers an
 * AppLog session hook, and that hook alone sets the session id, so d() returns "" until the first
 * batch event arrives. Build info is read lazily by loadBuildInfo the first time a key is missing
 * from the network params, then kept in fields. Every later call reuses those fields.
 */
package com.gallarix.feed

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.text.TextUtils
import com.bytedance.crash.f_2
import com.bytedance.crash.util.a
import com.gallarix.base.plugin.HotfixHelper
import com.gallarix.base.saveu.MiraPluginHelper
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.NetUtil
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.build.IBuildSupport
import org.json.JSONObject

class CommonParamsProvider(context: Context) : f_2 {

    private val logTag = "NpthCommonParams"
    /**
     * context and mContext hold the same Context; loadBuildInfo reads release_build through
     * context and everything else through mContext.
     */
    private val context: Context = context
    private val mContext: Context = context

    private var sessionId = ""
    private var versionName = ""
    /**
     * Stays "local" when no channel is found, or when the one found is empty.
     */
    private var channel = "local"
    private var releaseBuild = ""
    private var versionCode = 0
    private var updateVersionCode = 0
    /**
     * Set at the end of loadBuildInfo even if its steps threw, so failed reads are not retried and
     * their fields keep their defaults.
     */
    private var initialized = false

    init {
        registerSessionHook()
    }

    /**
     * Empty keys or values from NetUtil are dropped first, so an empty "channel" there is replaced
     * by the cached channel. Each of the five fallback keys calls loadBuildInfo, but only the
     * first call does any work.
     */
    override fun a(): Map<String, Any> {
        val result = HashMap<String, Any>()
        val netCommonParams = HashMap<String, String>()
        NetUtil.putCommonParams(netCommonParams, true)
        for ((key, value) in netCommonParams) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                result[key] = value
            }
        }
        if (!result.containsKey("channel")) {
            loadBuildInfo()
            result["channel"] = channel
        }
        if (!result.containsKey("release_build")) {
            loadBuildInfo()
            result["release_build"] = releaseBuild
        }
        if (!result.containsKey("app_version")) {
            loadBuildInfo()
            result["app_version"] = versionName
        }
        if (!result.containsKey("version_code")) {
            loadBuildInfo()
            // version_code and update_version_code go in as Int values; the other fallbacks are
            // strings.
            result["version_code"] = versionCode
        }
        if (!result.containsKey("update_version_code")) {
            loadBuildInfo()
            result["update_version_code"] = updateVersionCode
        }
        return result
    }

    override fun b(): String {
        // The a.b(mContext) check chooses the source: if true, TeaAgent's server id is used, with
        // null mapped to "". Otherwise the id stored in preferences is used.
        return if (a.b(mContext)) {
            TeaAgent.getServerDeviceId() ?: ""
        } else {
            getDeviceId()
        }
    }

    override fun c(): Long {
        // A user id that cannot be parsed as a Long, or any other exception, is logged through
        // ALog.a and yields 0.
        try {
            return AppLog.getUserId().toLong()
        } catch (e: Exception) {
            ALog.a(logTag, "getUserId", e)
        }
        return 0
    }

    override fun d(): String {
        return sessionId
    }

    override fun e(): Map<String, Int> {
        return MiraPluginHelper.getInstalledPluginVersions()
    }

    override fun f(): List<String> {
        return HotfixHelper.getPatchInfoList(mContext)
    }

    private fun getDeviceId(): String {
        val sp: SharedPreferences = mContext.getSharedPreferences(
                com.ss.android.deviceregister.a.a.a(), Context.MODE_PRIVATE
        )
        // A missing device_id entry gives "", never null.
        return sp.getString("device_id", "") ?: ""
    }

    private fun loadBuildInfo() {
        if (initialized) return
        // Each of the four reads has its own try, so one failure leaves the values from the other
        // reads intact.
        try {
            val buildConfig = mContext.packageManager.getApplicationInfo(
                    mContext.packageName,
                    PackageManager.GET_META_DATA
            )
            val metaData = buildConfig.metaData
            if (metaData != null) {
                // Bundle.getInt returns 0 when UPDATE_VERSION_CODE is absent, so a missing entry
                // reads as 0.
                updateVersionCode = metaData.getInt("UPDATE_VERSION_CODE")
            }
        } catch (ignored: Exception) {
        }
        try {
            val packageInfo = mContext.packageManager.getPackageInfo(
                    mContext.packageName, 0
            )
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode
                versionName = packageInfo.versionName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // If the lookup returns no IBuildSupport, the channel comes from the
            // "meta_umeng_channel" value instead, which defaults to "local".
            val buildSupport = com.bytedance.frameworks.a.a.c.a(IBuildSupport::class.java)
            val repoChannel: String = if (buildSupport != null) {
                buildSupport.channel
            } else {
                com.ss.android.common.util.f.a(mContext)
                    .a("meta_umeng_channel", "local")
            }
            if (repoChannel != null && repoChannel.isNotEmpty()) {
                channel = repoChannel
            }
        } catch (ignored: Exception) {
        }
        try {
            releaseBuild = com.ss.android.common.util.f.a(context).a("release_build", "")
        } catch (ignored: Exception) {
        }
        initialized = true
    }

    private fun registerSessionHook() {
        AppLog.addSessionHook(object : AppLog.ILogSessionHook {
            override fun onLogSessionStart(startTime: Long) {}
            // Only batch events update sessionId; session start and terminate callbacks leave it
            // unchanged.
            override fun onLogSessionBatchEvent(time: Long, sessionId: String, extraParams: JSONObject) {
                this@CommonParamsProvider.sessionId = sessionId
            }
            override fun onLogSessionTerminate(time: Long, sessionId: String, extraParams: JSONObject) {}
        })
    }
}
