package com.bytedance.sdk.bridge.js.webview

import android.app.Activity

/**
 * Lets bridge code inject objects, run script and read page state without touching WebView
 * directly.
 */
interface WebViewBridge {
  /**
   * 用于向WebView加入一个Javascript层的对象
   */
  fun addJavascriptInterface(`object`: Any, name: String)

  /**
   * 用于执行一段JS代码
   */
  fun loadUrl(url: String)

  /**
   * 用于执行一段JS代码，需要注意版本的适配。
   * Android 4.4 及以上才支持, 在 API level 18 及以下的 Android 系统中，必须通过 loadUrl(String url) 来执行
   */
  fun evaluateJavascript(script: String, callback: Any?)

  /**
   * 返回与JavaBridge绑定的Activity，部分Bridge可能不需要绑定Activity所以可能为空
   */
  fun getActivity(): Activity?

  /**
   * 返回当前Web 页面的标准 URL
   */
  fun getUrl(): String?
}
