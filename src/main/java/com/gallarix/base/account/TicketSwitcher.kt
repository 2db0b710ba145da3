/*
 * Runs a one-time check guarded by the "need_switch_ticket" flag in the "passport" preferences,
 * and holds a callback for an account SDK response. On success, the callback calls onSwitchDone
 * only when the response is non-null and its flag is true. Its error overload logs the user out
 * through LoginManager.
 */
package com.gallarix.base.account

import com.gallarix.base.util.PreferenceHelper
import com.gallarix.feed.MainApplication

/**
 * 负责切换登录ticket
 */
object TicketSwitcher {

    fun switchTicketIfNeeded() {
        val needSwitch = PreferenceHelper.getInstance(MainApplication.getInstance(), "passport").getBoolean("need_switch_ticket", true)
        if (!needSwitch) {
            return
        }
        // 只尝试切换一次
        PreferenceHelper.getInstance(MainApplication.getInstance(), "passport").putBoolean("need_switch_ticket", false)
        if (!com.bytedance.account.AccountPlugin.isLoggedIn(MainApplication.getInstance())) {
            return
        }
    }

    private val switchCallback = object : com.bytedance.sdk.account.api.b.c<com.bytedance.sdk.account.api.d.c> {
        override fun a(response: com.bytedance.sdk.account.api.d.c?) {
            if (response == null || !response.a) {
                return
            }
            onSwitchDone()
        }

        override fun a(response: com.bytedance.sdk.account.api.d.c?, error: Int) {
            LoginManager.getInstance().logout()
        }
    }

    private fun onSwitchDone() {}
}
