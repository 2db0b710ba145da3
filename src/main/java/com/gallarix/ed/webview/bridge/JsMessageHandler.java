package com.gallarix.ed.webview.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.js.spec.d;
import com.bytedance.sdk.bridge.js.webview.WebViewHandle;

import org.json.JSONObject;

/**
 * The object the page sees as JS2NativeBridge. The page calls
 * JS2NativeBridge._handleMessageFromJS(JSON.stringify({bridgeName, __params, __callback_id})), the
 * counterpart of Native2JSBridge._handleMessageFromApp; the call is handed to the handler on the
 * main thread, where the WebView may be touched.
 */
public class JsMessageHandler {
    private final WebViewHandle webViewHandle;
    private final BridgeHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The third argument is not used here.
     */
    public JsMessageHandler(WebViewHandle webViewHandle, BridgeHandler handler, Object unused) {
        this.webViewHandle = webViewHandle;
        this.handler = handler;
    }

    /**
     * A message that is not a JSON object is dropped; missing __params count as empty ones.
     */
    @JavascriptInterface
    public void _handleMessageFromJS(String message) {
        final JSONObject msg;
        try {
            msg = new JSONObject(message);
        } catch (Exception e) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final WebView webView = webViewHandle.getWebView();
                if (webView == null) {
                    return;
                }
                JSONObject params = msg.optJSONObject("__params");
                handler.invoke(msg.optString("bridgeName", null), params != null ? params : new JSONObject(), new d() {
                    @Override
                    public WebView a() {
                        return webView;
                    }

                    @Override
                    public String f() {
                        return msg.optString("__callback_id", null);
                    }
                });
            }
        });
    }
}
