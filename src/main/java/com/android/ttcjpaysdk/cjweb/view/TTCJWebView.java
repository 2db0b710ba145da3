/*
 * Wraps a WebView inside a FrameLayout and forwards settings, client and navigation calls to it.
 * It sends JavaScript prompt() calls to a pluggable JsMessageHandler. loadUrl resets per-page
 * flags and records the URL for real page loads, but passes "javascript" URLs through without
 * touching that state; any extra headers set are sent with every load. notifyVisualChange and
 * animateScrollToTop act on the page from native code, and destroyWebView tears the inner view
 * down.
 */
package com.android.ttcjpaysdk.cjweb.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.ttcjpaysdk.cjweb.JsPromptResultWrapper;
import com.android.ttcjpaysdk.cjweb.JsMessageHandler;
import com.apkfuns.jsbridge.common.IWebView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 可用于Activity的容器的webView
 */

public class TTCJWebView extends FrameLayout implements IWebView {
    /**
     * Created in initWebView, which both constructors call first, so every forwarding method below
     * can dereference it.
     */
    private WebView webView;
    private JsMessageHandler jsHandler;
    private String currentUrl;

    /**
     * A null argument leaves any previously set map in place.
     */
    public void setExtraHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.extraHeaders = headers;
        }
    }

    private Map<String, String> extraHeaders;

    public void setWebViewClient(WebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * Set by markNeedsRefresh(), cleared when a new page URL is loaded.
     */
    private boolean needsRefresh = false;

    /**
     * Cleared when a new page URL is loaded.
     */
    private boolean pageFinished = false;
    private boolean errorOccurred = false;

    public TTCJWebView(@NonNull Context context) {
        super(context);
        initWebView(context);
    }

    public WebSettings getSettings() {
        return webView.getSettings();
    }

    public TTCJWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    private void initWebView(@NonNull Context context) {
        webView = new WebView(context);
        // JavaScript must be on for the prompt bridge and for the javascript: URL sent by
        // notifyVisualChange.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        // This replaces the whole default user agent string with a fixed value.
        webView.getSettings().setUserAgentString("CaijingStock/1.0.0");
        addView(webView);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, final JsPromptResult result) {

                // Returning true marks the prompt as handled, so WebView shows no native dialog;
                // the wrapped result goes to the handler so that it can answer the page.
                if (jsHandler != null) {
                    jsHandler.handlePrompt(message, new JsPromptResultWrapper(result));
                    return true;
                }
                // With no handler set, the prompt is cancelled, so the page's prompt() call gets
                // null, and no dialog is shown.
                result.cancel();
                return true;
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // A javascript: URL runs script in the current page, so it must not reset the page flags
        // or replace currentUrl. An empty URL also skips this block but is still passed on below.
        if (!TextUtils.isEmpty(url) && !url.startsWith("javascript")) {
            pageFinished = false;
            errorOccurred = false;

            needsRefresh = false;
            currentUrl = url;
        }

        // The headers are sent with every load made through this method, including javascript:
        // URLs.
        if (extraHeaders != null) {
            webView.loadUrl(url, extraHeaders);
        } else {
            webView.loadUrl(url);
        }
    }

    public void setJsHandler(JsMessageHandler handler) {
        this.jsHandler = handler;
    }

    public void markNeedsRefresh() {
        needsRefresh = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 动态滚到顶部 ;
     */
    public void animateScrollToTop() {
        // Animates the WebView's scrollY property from its current offset to 0 over 200 ms.
        ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), 0).setDuration(200).start();
    }

    public void destroyWebView() {
        if (webView != null) {
            // The WebView is removed from its parent before it is stopped and destroyed.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Passes the given code to the page's window.visualChange.
     */
    public void notifyVisualChange(int code) {
        String visualChange = null;
        try {
            JSONObject codeObject = new JSONObject();
            codeObject.put("code", code);
            // For example, code 3 gives "javascript:window.visualChange({"code":3})".
            visualChange = "javascript:window.visualChange(" + codeObject.toString() + ")";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // visualChange stays null only if building the JSON threw. The call goes straight to the
        // inner WebView, so it skips the extra headers and the page-state reset in loadUrl.
        if (!TextUtils.isEmpty(visualChange)) {
            webView.loadUrl(visualChange);
        }
    }

}
