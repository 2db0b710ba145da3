/*
 * Bridge message contract: handle returns a BridgeResult and invoke returns nothing;
 * WebViewHelper's invoke forwards to BridgeDispatcher.
 */
package com.gallarix.ed.webview.bridge;

import com.bytedance.sdk.bridge.js.spec.d;
import com.bytedance.sdk.bridge.model.BridgeResult;

import org.json.JSONObject;

interface BridgeHandler {
    public BridgeResult handle(String bridgeName, JSONObject params, d webViewContainer);

    public void invoke(String bridgeName, JSONObject params, d webViewContainer);
}
