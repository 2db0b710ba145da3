/*
 * Reports a bridge outcome; WebViewHelper implements it and BridgeDispatcher calls it.
 */
package com.gallarix.ed.webview.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

public interface ResultCallback {
    public void sendResult(WebView webView, JSONObject params, JSONObject data, ResultCode resultCode);
}
