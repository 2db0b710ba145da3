/*
 * Forwards events raised by the push library to the app's analytics. V3 events go through
 * EventBus.sendAppLogV3, and legacy events pass unchanged to AppLog.onEvent.
 */
package com.renrazo.business.push

import android.content.Context
import com.bytedance.push.interfaze.EventSender
import com.ss.android.common.applog.AppLog
import com.ss.android.common.event.EventBus
import org.json.JSONObject

class PushEventTracker : EventSender {
  override fun onEventV3(tag: String?, label: JSONObject?) {
    EventBus.sendAppLogV3(tag, label);
  }

  override fun onEvent(context: Context?, category: String?, tag: String?, label: String?, value: Long, extValue: Long, extValue2: JSONObject?) {
    AppLog.onEvent(context, category, tag, label, value, extValue, extValue2)
  }
}
