/*
 * Keeps the app_config settings section as text and as a parsed JSONObject. onLoad restores and
 * parses the text, onSettingsReceived swaps in a new section only when its text differs, and
 * onSave writes the text back. Received settings are also passed to the passport instance for the
 * top activity.
 */
package com.gallarix.base.settings

import android.content.SharedPreferences
import android.text.TextUtils
import com.gallarix.framework.utils.ActivityStackHelper
import org.json.JSONObject

object AppConfigManager : SettingsListener {
    private var appConfigString: String? = null
    private var appConfigJson: JSONObject? = null

    fun getUpgradePopInterval(default:Int):Int{
        var value = default
        if (appConfigJson != null) {
            // For example, a config of {"app_upgrade_dialog_pop_interval":3} returns 3; a missing
            // key, or no parsed config, returns default.
            value= appConfigJson!!.optInt("app_upgrade_dialog_pop_interval", default)
        }
        return value
    }

    override fun onSettingsReceived(settings: JSONObject?): Boolean {
        var change = false
        try {
            // optJSONObject returns null when "app_config" is missing. The passport settings step
            // below still runs.
            val appConfigJson = settings?.optJSONObject("app_config")

            if (appConfigJson != null) {
                val appConfigString = appConfigJson.toString()
                // The new text is compared with the loaded or last received text, so a section
                // equal to it reports no change.
                if (!TextUtils.isEmpty(appConfigString) && appConfigString != this.appConfigString) {
                    this.appConfigJson = appConfigJson
                    this.appConfigString = appConfigString
                    change = true
                }
            }
            //passport登录相关信息
            val activity = ActivityStackHelper.getInstance().topActivity
            val dinstance = com.bytedance.sdk.account.b.d.b(activity)
            if (dinstance != null) {
                dinstance.a(settings)
            }
        } catch (ignore: Throwable) {
        }
        // If the passport step throws after a change, the new config is kept and true is still
        // returned.
        return change
    }

    override fun onLoad(spf: SharedPreferences?) {
        // With no saved value, "{}" is parsed into an empty object; a null spf sets the text to
        // null and skips parsing.
        appConfigString = spf?.getString("app_config", "{}")
        if (!TextUtils.isEmpty(appConfigString)) {
            try {
                appConfigJson = JSONObject(appConfigString)
            } catch (e: Throwable) {
            }
        }
    }

    override fun onSave(editor: SharedPreferences.Editor?) {
        editor?.putString("app_config", appConfigString)
    }

    override fun onUpdated() {

    }
}
