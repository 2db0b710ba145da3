package com.gallarix.feed

import android.os.Handler
import com.gallarix.base.util.PreferenceHelper
import com.gallarix.framework.app.LauncherApplication

/**
 * The app's Application. The instance and the main handler are LauncherApplication's; the
 * first-install flag stays true until the user agrees on the launch page.
 */
class MainApplication : LauncherApplication() {

    override fun onCreate() {
        super.onCreate()
        // A later launch (the user agreed before) runs the SDK init at once.
        AppInitializer.initEarly(this, !isFirstInstallLaunch())
        AppInitializer.initLate(this, !isFirstInstallLaunch())
    }

    fun isOnlineBuild(): Boolean = isDebugMode()

    fun isBoeEnabled(): Boolean = false

    fun isFirstInstallLaunch(): Boolean =
        PreferenceHelper.getInstance(this, PREFS_LAUNCH).getBoolean(KEY_FIRST_INSTALL_LAUNCH, true)

    fun setFirstInstallLaunch(firstInstallLaunch: Boolean) {
        PreferenceHelper.getInstance(this, PREFS_LAUNCH).putBoolean(KEY_FIRST_INSTALL_LAUNCH, firstInstallLaunch)
    }

    companion object INSTANCE {
        private const val PREFS_LAUNCH = "app_launch"
        private const val KEY_FIRST_INSTALL_LAUNCH = "first_install_launch"

        private var coldLaunchReported = false

        fun getInstance(): MainApplication? = LauncherApplication.getInstance() as MainApplication?

        fun getApplication(): MainApplication = getInstance()!!

        fun getContext(): MainApplication = getInstance()!!

        fun getMainHandler(): Handler? = LauncherApplication.getMainHandler()

        fun isColdLaunchReported(): Boolean = coldLaunchReported

        fun setColdLaunchReported(reported: Boolean) {
            coldLaunchReported = reported
        }
    }
}
