// Stand-in for the JS bridge SDK's WebView wrapper factory (not served by any registry): wraps in the tree's WebViewHandle.
package com.bytedance.sdk.bridge.js.a;

import android.webkit.WebView;

import com.bytedance.sdk.bridge.js.webview.WebViewHandle;

public final class b {
    public static final b a = new b();

    public WebViewHandle a(WebView webView) { return new WebViewHandle(webView); }
}
