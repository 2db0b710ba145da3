/*
 * Runnable that PushIdUpdater submits on a config update to refresh device ids.
 */
package com.renrazo.business.push

internal object PushIdUpdateTask : Runnable {
  override fun run() {
    PushIdUpdater.runRefresh()
  }
}
