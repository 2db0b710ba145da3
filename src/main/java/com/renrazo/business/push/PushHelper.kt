/*
 * Sets up the push client and keeps its device ids in step with AppLog. init stores the host and
 * builds the PushConfig. It must run before syncDeviceIds, which reads the lateinit host.
 * registerConfigListener makes AppLog config updates reach syncDeviceIds through PushIdUpdater.
 */
package com.renrazo.business.push

import android.app.Activity
import android.app.Application
import com.bytedance.push.PushClient
import com.bytedance.push.PushConfig
import com.ss.android.common.AppInfoProvider
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.util.ProcessUtils
import com.ss.android.pushmanager.PushHostConfig

object PushHelper {
  /**
   * Set by init; reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var host: String

  /**
   * 同步设备id到push库
   */
  fun syncDeviceIds() {
    val did = TeaAgent.getServerDeviceId()
    val iid = TeaAgent.getInstallId()
    val udid = TeaAgent.getClientUDID()

    PushHostConfig.setHost(host)

    // Hands the server device id, install id and client UDID, as just read from TeaAgent, to the
    // push client.
    PushClient.getInstance().updateDeviceIds(did, iid, udid)
  }

  fun init(
    application: Application,
    appContext: AppInfoProvider,
    host: String,
    pushActivity: Class<out Activity>
  ) {
    this.host = host

    val appInfo = com.bytedance.push.AppInfo()
    appInfo.setFlavor(appContext.flavor)
    appInfo.setAppName(appContext.appName)
    appInfo.setVersionName(appContext.versionName)
    appInfo.setUpdateVersionCode(appContext.updateVersionCode)
    appInfo.setVersionCode(appContext.versionCode)

    appInfo.setAppId(appContext.appId)

    // The config is tied to the current process name. It opens tapped notifications through
    // PushOpenActivityHandler with the given activity class, and reports events through
    // PushEventTracker.
    val pushConfig = PushConfig.Builder(application, appInfo)
        .setDebug(false)
        .setI18n(false)
        .setHost("https://push-api.example")
        .setProcess(ProcessUtils.getProcessName(application))
        .setOpenActivityHandler(PushOpenActivityHandler(pushActivity))
        .setEventSender(PushEventTracker())
        .build()

    PushClient.getInstance().init(pushConfig)
  }

  fun registerConfigListener() {
    AppLog.setConfigUpdateListener(PushIdUpdater)
  }

}
