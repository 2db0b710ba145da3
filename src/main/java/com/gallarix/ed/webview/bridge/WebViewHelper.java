/*
 * Connects a WebView's script bridge to BridgeDispatcher. injectBridge registers a
 * JsMessageHandler under the name JS2NativeBridge with a BridgeHandler. That handler's invoke
 * repacks each message into an envelope with bridgeName, __params, __callback_id and __msg_type,
 * then dispatches it with this object as the ResultCallback. sendResult replaces the envelope's
 * __params with a code and optional data and runs it in the page as a
 * Native2JSBridge._handleMessageFromApp call.
 */
package com.gallarix.ed.webview.bridge;

import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.h;
import com.bytedance.sdk.bridge.js.a.b;
import com.bytedance.sdk.bridge.js.spec.d;
import com.bytedance.sdk.bridge.model.BridgeResult;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewHelper implements ResultCallback {
    /**
     * Removing the interface first leaves only one object under that name when this runs again on
     * the same WebView. The object is visible to page scripts only after the next page load. Any
     * exception is printed and skips the remaining steps.
     */
    public void injectBridge(WebView webView) {
        try {
            h.a.b();
            JsMessageHandler iJsMessageHandler = new JsMessageHandler(b.a.a(webView), createBridgeHandler(), null);

            webView.removeJavascriptInterface("JS2NativeBridge");
            webView.addJavascriptInterface(iJsMessageHandler, "JS2NativeBridge");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BridgeHandler createBridgeHandler() {
        return new BridgeHandler() {
            @Override
            public BridgeResult handle(String bridgeName, JSONObject params, d webViewContainer) {
                return BridgeResult.a.b();
            }

            @Override
            public void invoke(String bridgeName, JSONObject params, d webViewContainer) {
                // With null params the envelope stays empty, so dispatch finds no bridgeName and
                // reports NO_BRIDGE_NAME. A non-null params is changed in place to carry
                // bridgeName and currentURL.
                JSONObject param = new JSONObject();
                String callbackId = null;
                WebView webView = null;

                if (webViewContainer != null) {
                    webView = webViewContainer.a();
                    callbackId = webViewContainer.f();
                }

                if (params != null) {
                    try {
                        params.put("bridgeName", bridgeName);
                        if (webView != null) {
                            params.put("currentURL", webView.getUrl());
                        }

                        param.put("bridgeName", bridgeName);
                        param.put("__params", params);
                        // A null callbackId leaves __callback_id out, since JSONObject.put with a
                        // null value removes the key.
                        param.put("__callback_id", callbackId);
                        param.put("__msg_type", "callback");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                BridgeDispatcher.dispatch(webView, param, WebViewHelper.this);
            }
        };
    }

    /**
     * Example: SUCCESS with empty data gives __params {"code":1}; data is added only when it has
     * at least one key. The Native2JSBridge && guard stops the script from throwing when the page
     * lacks that object. Below API 19 nothing is sent, because evaluateJavascript arrived in that
     * level. Any failure, such as a null webView or params, ends the call with nothing sent.
     */
    @Override
    public void sendResult(WebView webView, JSONObject params, JSONObject data, ResultCode resultCode) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", resultCode.value);
            if (data != null && data.length() > 0) {
                result.put("data", data);
            }

            params.put("__params", result);
            final String js = ";window.Native2JSBridge && Native2JSBridge._handleMessageFromApp(" + params.toString() + ")";
            Log.d("NativeJsBridge", "resultCallback js = " + js);
            if (Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript(js, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object result) {
                        logValue((String)result);
                    }

                    public void logValue(String value) {
                        Log.d("NativeJsBridge", "value " + value);
                    }
                });
            }
        } catch (Throwable throwable) {

        }
    }
}
