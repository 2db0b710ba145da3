/*
 * Buffers log calls in memory while ALog is not ready. Each call becomes a pooled LogItem in a
 * non-blocking concurrent queue. ALog fetches the queue through getCachedLog and then calls
 * notifyCacheLogConsumed. That call empties the buffer and removes the interceptor from LogProxy.
 */
package com.bytedance.tlog.logcache

import android.annotation.SuppressLint
import com.bytedance.article.common.logging.LogProxy
import com.ss.android.agilelogger.ALog
import com.ss.android.agilelogger.LogCacheCallback
import com.ss.android.agilelogger.LogItem
import com.ss.android.agilelogger.utils.FormatUtils
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * intercept and save into memory ALOG 日志缓存拦截器
 */
object LogCacheInterceptor : LogInterceptor, LogCacheCallback {

  private val cachedLogs = ConcurrentLinkedQueue<LogItem>()

  override fun isEnabled(): Boolean {
    return !ALog.isReady()
  }

  override fun log(level: Int, tag: String, format: String?, tr: Any?) {
    // A tr that is not a Throwable is dropped, and the call is cached as a plain message.
    if (tr is Throwable) {
      enqueueThrowable(level, tag, format, tr)
    } else {
      enqueueMessage(level, tag, format)
    }
  }

  override fun getCachedLog(): Queue<LogItem>? {
    LogProxy.debug("LogCacheIntercaptor", "[getCachedLog] mItemQueue size = " + cachedLogs.size)
    // Returns the live queue, not a copy, so the reader also sees items added later until
    // notifyCacheLogConsumed clears it.
    return cachedLogs
  }

  override fun notifyCacheLogConsumed() {
    LogProxy.debug("LogCacheIntercaptor", "[notifyCacheLogConsumed] recyle mItemQueue")
    cachedLogs.clear()
    LogProxy.unregisterInterceptor(this)
  }

  @SuppressLint("RestrictedApi")
  fun enqueueMessage(level: Int, tag: String, format: String?) {
    val item: LogItem = LogItem.obtain()
    item.level = level
    item.tag = tag
    // A null format is stored as an empty string in both msg and obj.
    item.msg = format ?: ""
    item.type = FormatUtils.TYPE.MSG
    item.obj = format ?: ""
    cachedLogs.add(item)
  }

  @SuppressLint("RestrictedApi")
  fun enqueueThrowable(level: Int, tag: String, format: String?, tr: Throwable) {
    val item: LogItem = LogItem.obtain()
    item.level = level
    item.tag = tag
    item.msg = format ?: ""
    item.type = FormatUtils.TYPE.STACKTRACE_STR
    // The Throwable itself is kept as obj for stack trace formatting, with the format text in both
    // msg and extraMsg.
    item.obj = tr
    item.extraMsg = format ?: ""
    cachedLogs.add(item)
  }
}
