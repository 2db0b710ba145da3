// Stand-in for the JS bridge SDK's call context (not served by any registry): the WebView of a call and its callback id.
package com.bytedance.sdk.bridge.js.spec;

import android.webkit.WebView;

public interface d {
    WebView a();

    String f();
}
