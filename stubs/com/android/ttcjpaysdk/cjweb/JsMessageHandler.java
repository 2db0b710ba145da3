// Stand-in for the pay SDK's prompt() message handler (not served by any registry).
package com.android.ttcjpaysdk.cjweb;

public interface JsMessageHandler {
    void handlePrompt(String message, JsPromptResultWrapper result);
}
