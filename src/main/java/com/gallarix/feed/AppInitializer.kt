package com.gallarix.feed

import com.gallarix.feed.account.alive.AccountSyncHelper
import com.ss.android.common.applog.w

/**
 * The SDK init that waits for the user's consent: MainActivity runs it when the user agrees in the
 * privacy dialog, MainApplication at the start of every later launch. Nothing starts before the
 * user has agreed.
 */
object AppInitializer {

    fun initEarly(application: MainApplication, privacyAgreed: Boolean) {
        if (!privacyAgreed) {
            return
        }
        ApmInitializer.initApm(application)
    }

    /**
     * Adds the app's keep-alive account with its periodic sync. The device-register listener starts crash callbacks, SaveU, Mira and the security SDK once
     * the device id is there.
     */
    fun initLate(application: MainApplication, privacyAgreed: Boolean) {
        if (!privacyAgreed) {
            return
        }
        ApmInitializer.initMonitor(application)
        w.a(com.gallarix.base.app.AppInitializer())
        AccountSyncHelper.setupAccount(application)
    }
}
