package com.bytedance.tlog.logcache

/**
 * encapsulate interception of ALOG 日志拦截器接口
 */
interface LogInterceptor {
  /**
   * Interception applies only while this returns true.
   */
  fun isEnabled(): Boolean
  fun log(level: Int, tag: String, format: String?, tr: Any?)
}
