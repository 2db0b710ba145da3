/*
 * Runnable that PushIdUpdater submits on a remote config update to refresh device ids.
 */
package com.renrazo.business.push

internal object PushRemoteConfigTask : Runnable {
  override fun run() {
    PushIdUpdater.runRefresh()
  }
}
