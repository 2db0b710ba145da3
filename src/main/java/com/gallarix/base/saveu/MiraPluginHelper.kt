/*
 * Connects the app to the morpheus plugin framework and reports on plugins known to
 * PluginPackageManager. init passes morpheusHost and PluginInstallCallback to
 * com.bytedance.morpheus.c.a, then reports the installed package names. Install results return
 * through PluginInstallCallback to onPluginInstallResult, which acts only on status 5 for the
 * cronet plugin by notifying NetworkManager. The JSON and map getters query installed names and
 * versions fresh on each call.
 */
package com.gallarix.base.saveu

import android.app.Application
import android.text.TextUtils
import androidx.annotation.UiThread
import com.bytedance.common.utility.i
import com.bytedance.frameworks.plugin.pm.PluginPackageManager
import com.bytedance.morpheus.mira.MiraMorpheusHelper
import com.gallarix.framework.app.AppInfo
import com.gallarix.base.network.NetworkManager
import com.gallarix.feed.MainApplication
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.TeaAgent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object MiraPluginHelper {
    /**
     * Host object handed to morpheus. Its overrides return the application instance, forward a
     * request, or return AppInfo's release build string.
     */
    private val morpheusHost = object : com.bytedance.morpheus.a {

        override fun a(): Application {
            // The !! operator throws a NullPointerException if MainApplication has no instance
            // yet.
            return MainApplication.getInstance()!!
        }

        @Throws(Exception::class)
        override fun a(method: Int, url: String, content: ByteArray, contentType: String): String? {
            // The method argument is ignored. Nothing is sent and null is returned until TeaAgent
            // has a server device id; after that, url, content and contentType are forwarded to
            // i.a().a.
            return if (TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
                null
            } else {
                i.a().a(url, content, true, contentType, true)
            }
        }

        override fun b(): String {
            return AppInfo.getInstance().releaseBuild
        }

    }

    fun init() {
        com.bytedance.morpheus.c.a(morpheusHost)
        com.bytedance.morpheus.c.a(PluginInstallCallback)
        reportInstalledPlugins()
    }

    fun startMira() {
        MiraMorpheusHelper.a()
    }

    @UiThread
    fun onPluginInstallResult(packageName: String, status: Int) {
        ALog.b("MiraPluginHelper", "MiraPluginHelper.onPluginInstallResult:$packageName, status = $status")
        // Every status other than 5 is logged above and then ignored.
        if (5 != status) {
            return
        }

        // Only the cronet plugin package triggers follow-up work; any other package name falls
        // through with no action.
        when (packageName) {
            "com.bytedance.common.plugin.cronet" -> {
                NetworkManager.onCronetPluginInstalled()
            }
        }

    }

    /**
     * 获取已安装的所有插件信息
     */
    fun getInstalledPluginsJson(): String {
        // The array stays null until the first entry succeeds; a JSONException skips only that
        // package.
        var pluginsArray: JSONArray? = null
        val packageNames = PluginPackageManager.getInstalledPackageNames()

        if (packageNames != null && packageNames.size > 0) {
            for (s in packageNames) {
                try {
                    val obj = JSONObject()
                    obj.put("packagename", s)
                    obj.put("versioncode", PluginPackageManager.getInstalledPluginVersion(s))

                    if (pluginsArray == null) {
                        pluginsArray = JSONArray()
                    }

                    pluginsArray.put(obj)
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                }

            }
        }

        // With no packages, the result is "[]". For example, one package "x" at version 3 gives
        // [{"packagename":"x","versioncode":3}].
        pluginsArray = pluginsArray ?: JSONArray()
        return pluginsArray.toString()
    }

    /**
     * Uses the same lookup as getInstalledPluginsJson but returns a name-to-version map. A null or
     * empty list gives an empty map, and a duplicate name keeps the last version read.
     */
    fun getInstalledPluginVersions(): Map<String, Int> {
        val result = HashMap<String, Int>()
        val packageNames = PluginPackageManager.getInstalledPackageNames()

        if (packageNames != null && packageNames.isNotEmpty()) {
            for (name in packageNames) {
                result[name] = PluginPackageManager.getInstalledPluginVersion(name)
            }
        }

        return result
    }

    fun reportInstalledPlugins() {
        val packageNames = PluginPackageManager.getInstalledPackageNames()
        // The list is passed on exactly as returned, including when it is null.
        PluginStatReporter.reportPluginInfo(packageNames)
    }


}
