/*
 * Reacts to AppLog config updates by scheduling a device id refresh on TaskExecutor instead of
 * running it inside the callback. The refresh first syncs ids into the push library. It then
 * caches them and passes them to idCallback when one is set.
 */
package com.renrazo.business.push

import com.bytedance.common.utility.concurrent.TaskExecutor
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent

/**
 * 自定义设备id刷新
 */
object PushIdUpdater: AppLog.ConfigUpdateListener {
  private var serverDeviceId: String? = null
  private var installId: String? = null
  private var idCallback: ((String?, String?) -> Unit)? = null

  private fun refreshDeviceIds() {
    //同步设备id到push库
    PushHelper.syncDeviceIds()

    serverDeviceId = TeaAgent.getServerDeviceId()
    installId = TeaAgent.getInstallId()
    idCallback?.invoke(serverDeviceId, installId)
  }

  override fun onConfigUpdate() {
    TaskExecutor.submitRunnable(PushIdUpdateTask)
  }

  /**
   * The flag is not used; remote updates trigger the same refresh.
   */
  override fun onRemoteConfigUpdate(b: Boolean) {
    TaskExecutor.submitRunnable(PushRemoteConfigTask)
  }

  fun runRefresh() {
    refreshDeviceIds()
  }
}
