// Stand-in for the pay SDK's wrapper of a page's prompt() result (not served by any registry).
package com.android.ttcjpaysdk.cjweb;

import android.webkit.JsPromptResult;

public class JsPromptResultWrapper {
    private final JsPromptResult result;

    public JsPromptResultWrapper(JsPromptResult result) {
        this.result = result;
    }
}
