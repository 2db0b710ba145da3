/*
 * Adapts an Android WebView to the bridge's UrlProvider and WebViewBridge contracts. The view is
 * held only through a weak reference. Each method first resolves it, and becomes a no-op or
 * returns null once the view has been collected.
 */
package com.bytedance.sdk.bridge.js.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebView
import java.lang.ref.WeakReference

class WebViewHandle constructor(
    webView: WebView
) : UrlProvider, WebViewBridge {
  private val webViewRef = WeakReference(webView)

  /**
   * Only a context that is itself an Activity is returned. An application context, or a wrapper
   * around an Activity, gives null.
   */
  override fun getActivity(): Activity? {
    val context = webViewRef.get()?.context
    return if (context is Activity) {
      context
    } else {
      null
    }
  }

  override fun getUrl(): String? {
    return webViewRef.get()?.url
  }

  override fun loadUrl(url: String) {
    webViewRef.get()?.loadUrl(url)
  }

  @TargetApi(Build.VERSION_CODES.N)
  override fun evaluateJavascript(script: String, callback: Any?) {
    // The interface types the callback as Any?, so only a ValueCallback is passed through;
    // anything else runs the script with no callback.
    if (callback is ValueCallback<*>) {
      webViewRef.get()?.evaluateJavascript(script, callback as ValueCallback<String>)
    } else {
      webViewRef.get()?.evaluateJavascript(script, null)
    }
  }

  @SuppressLint("JavascriptInterface")
  override fun addJavascriptInterface(`object`: Any, name: String) {
    webViewRef.get()?.addJavascriptInterface(`object`, name)
  }

  fun getWebView(): WebView? {
    return webViewRef.get()
  }

  override fun getSourceUrl(): String? {
    val webView = getWebView()
    // Delegates only when the WebView subclass itself implements UrlProvider; a plain WebView
    // yields null.
    return if (webView is UrlProvider) {
      webView.getSourceUrl()
    } else {
      null
    }
  }
}
