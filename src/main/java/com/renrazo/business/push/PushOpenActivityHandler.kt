/*
 * Opens the given activity when a push notification is tapped, passing it the notification's URL
 * and message id.
 */
package com.renrazo.business.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.push.interfaze.OpenActivityHandler
import org.json.JSONObject

/**
 * 实现《有消息块》的响应
 */
class PushOpenActivityHandler(private val pushActivity: Class<out Activity>) : OpenActivityHandler {
  /***
   * 外部调用者自主进行打开界面操作
   */
  override fun onOpen(context: Context, pushType: Int, msgId: Long, openUrl: Uri?, jsonParams: String?): JSONObject? {
    openPushActivity(context, pushType, msgId, openUrl, jsonParams)
    // No JSON result is returned; the activity is started here instead.
    return null
  }

  /**
   * 打开推送页面，openUrl 为空时不做处理
   */
  fun openPushActivity(context: Context, pushType: Int, msgId: Long, openUrl: Uri?, jsonParams: String?) {
    if (openUrl != null) {
      val intent = Intent(context, pushActivity)
      // Needed because context may not be an Activity, and Android requires this flag to start an
      // activity from such a context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intent.data = openUrl
      // The receiving activity can read these extras to tell a notification launch apart and to
      // recover msgId.
      intent.putExtra("from_notification", true)
      intent.putExtra("msg_from", 1)
      intent.putExtra("msg_id", msgId)
      context.startActivity(intent)
    }
  }
}
