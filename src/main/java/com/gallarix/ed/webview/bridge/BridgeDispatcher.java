/*
 * Routes a bridge message from a WebView to a handler method chosen by its "bridgeName" string. A
 * missing or empty name is reported back through resultCallback with NO_BRIDGE_NAME, and a name
 * outside the switch is dropped with no result. closeView asks the hosting WebActivity to go back
 * or close and sends no result.
 */
package com.gallarix.ed.webview.bridge;

import android.webkit.WebView;

import com.gallarix.ed.webview.ed_webview.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeDispatcher {
    public static void dispatch(WebView webView, JSONObject params, ResultCallback resultCallback) {
        String bridgeName = null;
        try {
            // getString throws when the key is absent; the empty catch leaves bridgeName null so
            // the check below reports it.
            bridgeName = params.getString("bridgeName");
        } catch (JSONException e) {

        }

        // Returns here so no handler runs without a name; with a null resultCallback, nothing is
        // reported.
        if (bridgeName == null || bridgeName.isEmpty()) {
            if (resultCallback != null) {
                resultCallback.sendResult(webView, params, null, ResultCode.NO_BRIDGE_NAME);
            }

            return;
        }

        // A name not listed here matches no case, so no handler runs and no result is sent.
        switch (bridgeName) {
            case "view.open":
                openView(webView, params, resultCallback);
                break;
            case "view.close":
                closeView(webView, params, resultCallback);
                break;
            case "view.setTitle":
                setTitle(webView, params, resultCallback);
                break;
            case "view.setupBackPress":
                setupBackPress(webView, params, resultCallback);
                break;
            case "view.setBackButtonStyle":
                setBackButtonStyle(webView, params, resultCallback);
                break;
            case "view.setStatusBarStyle":
                setStatusBarStyle(webView, params, resultCallback);
                break;
            case "app.domReady":
                domReady(webView, params, resultCallback);
                break;
            case "app.alert":
                alert(webView, params, resultCallback);
                break;
            case "app.setShareInfo":
                setShareInfo(webView, params, resultCallback);
                break;
            case "app.showSharePanel":
                showSharePanel(webView, params, resultCallback);
                break;
            case "app.sendLogV3":
                sendLog(webView, params, resultCallback);
                break;
        }
    }

    private static void openView(WebView webView, JSONObject params, ResultCallback resultCallback) {

    }

    /**
     * Acts only when the WebView's context is itself a WebActivity. A wrapped context, such as a
     * ContextWrapper around the activity, fails the instanceof check and nothing happens.
     */
    private static void closeView(WebView webView, JSONObject params, ResultCallback resultCallback) {
        if (webView.getContext() instanceof WebActivity) {
            ((WebActivity) webView.getContext()).goBackOrClose();
        }
    }

    private static void setTitle(WebView webView, JSONObject params, ResultCallback resultCallback) {

    }

    private static void setupBackPress(WebView webView, JSONObject params, ResultCallback resultCallback) {

    }

    private static void setBackButtonStyle(WebView webView, JSONObject params, ResultCallback resultCallback) {

    }

    private static void setStatusBarStyle(WebView webView, JSONObject params, ResultCallback resultCallback) {

    }

    private static void domReady(WebView webView, JSONObject params, ResultCallback resultCallback) {

    }

    private static void alert(WebView webView, JSONObject params, ResultCallback resultCallback) {

    }

    private static void setShareInfo(WebView webView, JSONObject params, ResultCallback resultCallback) {

    }

    private static void showSharePanel(WebView webView, JSONObject params, ResultCallback resultCallback) {

    }

    private static void sendLog(WebView webView, JSONObject params, ResultCallback resultCallback) {

    }
}
