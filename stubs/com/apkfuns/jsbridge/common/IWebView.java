// Stand-in for the jsbridge library's web view interface (not served by any registry).
package com.apkfuns.jsbridge.common;

public interface IWebView {
    void loadUrl(String url);
}
