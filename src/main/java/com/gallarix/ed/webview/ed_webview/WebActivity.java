/*
 * Hosts a web page launched by WebViewPlugin. It reads the URL, user agent, close callback name
 * and debug flag from intent extras, sets up the status bar, configures and loads the WebView, and
 * copies page titles into the CommonTitlebarLayout. The back key and the close button both call
 * goBackOrClose. That method steps back through WebView history and, when none is left, finishes
 * the activity and reports the close to Flutter over the plugin's static channel. Subclasses can
 * override the status bar hooks to choose color, transparency and padding.
 */
package com.gallarix.ed.webview.ed_webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gallarix.ed.webview.bridge.WebViewHelper;

import io.flutter.plugin.common.MethodChannel;

public class WebActivity extends AppCompatActivity {
    private WebView webView ;
    private String closeCallback;
    private CommonTitlebarLayout titleBar;
    private MethodChannel channel;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null if the plugin has not registered yet; goBackOrClose reads it again before
        // use.
        channel = WebViewPlugin.channel;
        try {
            setContentView(R.layout.activity_webview);
            webView = findViewById(R.id.wv_web);
        }catch (Throwable e){
            // If the layout fails to inflate, onCreate stops here and webView stays null;
            // goBackOrClose checks for that.
            Toast.makeText(this, "页面加载错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Runs after setContentView, since the fits-system-windows changes act on children of the
        // content frame.
        setupStatusBar();

        titleBar = findViewById(R.id.title_bar);
        // Starts blank; onReceivedTitle fills it in once the page reports a title.
        titleBar.setTitle("");
        closeCallback = getIntent().getStringExtra("close_call_back");
        configureWebView(webView);
        if (getIntent().getBooleanExtra("isDebugMode",false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This setting applies to every WebView in the process, not only this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        String url = getIntent().getStringExtra("web_url");
        webView.loadUrl(url);
        // The close button behaves like the back key: it steps back in history before closing.
        titleBar.setcloseListener((view) -> {
            onCloseClick(view);
        });
    }

    private void onCloseClick(View view) {
        goBackOrClose();
    }

    private void setupStatusBar() {
        // WebViewPlugin never sets this extra, so it defaults to true.
        transStatusBar = getIntent().getBooleanExtra("trans_status_bar", true);
        if (shouldUseTransparentStatusBar()) {
            StatusBarUtils.setTranslucentStatusBar(getWindow(), true);
        } else {
            int statusBarColor = ContextCompat.getColor(this, getStatusBarColorRes());
            // shouldApplyStatusBarPadding becomes the fitsSystemWindows value of the content view.
            StatusBarUtils.setActivityStatusBarColor(this, statusBarColor, shouldApplyStatusBarPadding());
        }
    }

    protected boolean shouldUseTransparentStatusBar() {
        return transStatusBar && StatusBarUtils.isImmersiveSupported();
    }

    @ColorRes
    protected int getStatusBarColorRes() {
        return R.color.k8;

    }

    protected boolean shouldApplyStatusBarPadding() {
        return true;
    }
    private void configureWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings mWSettings = webView.getSettings();
        mWSettings.setJavaScriptEnabled(true);
        mWSettings.setUseWideViewPort(true);
        mWSettings.setLoadWithOverviewMode(true);
        // File access is off; JavaScript, wide viewport, overview mode and DOM storage are on.
        mWSettings.setAllowFileAccess(false);
        webView.getSettings().setDomStorageEnabled(true);
        mWSettings.setUserAgentString(this.getIntent().getStringExtra("userAgent"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("test-test","onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("test-test","onPageFinished url = "+url);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("test-test","shouldOverrideUrlLoading url = "+url);
                // Returning false lets the WebView load every navigation itself.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title starting with "http" (which also covers "https") is treated as a bare
                // URL and shown as blank; empty titles leave the bar unchanged.
                if(!TextUtils.isEmpty(title) && titleBar != null && (title.startsWith("http") || title.startsWith("https"))){
                    titleBar.setTitle("");
                } else if(!TextUtils.isEmpty(title) && titleBar != null){
                    titleBar.setTitle(title);
                }
            }
        });
        new WebViewHelper().injectBridge(webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is always consumed here, so the activity closes only through
            // goBackOrClose.
            case KeyEvent.KEYCODE_BACK:
                goBackOrClose();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void goBackOrClose() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // Finishes first, then calls the Flutter method named by closeCallback with
            // "view.close" as its argument; nothing is sent without a channel or a callback name.
            finish();
            if (channel == null) {
                channel = WebViewPlugin.channel;
            }
            if (channel != null && closeCallback != null) {
                WebViewPlugin.channel.invokeMethod(closeCallback,"view.close");
            }
        }
    }

    /**
     * Set from the intent in setupStatusBar before shouldUseTransparentStatusBar reads it.
     */
    protected boolean transStatusBar;

}
