/*
 * Declares, in a deprecated abstract class, six page-level bridge calls that implementations must
 * supply; each method carries a @BridgeMethod annotation whose first value repeats its Kotlin
 * name, and every one except setTitle also sets the second value "public".
 */
package com.bytedance.sdk.bridge.js

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeCallContext
import org.json.JSONObject

@Deprecated("Deprecated")
abstract class JsBridgeMethods {

    @BridgeMethod(a = "close", b = "public")
    abstract fun close()

    /**
     * 设置页面标题
     * @param title 页面标题
     */
    @BridgeMethod(a = "setTitle")
    abstract fun setTitle(@BridgeParam(a = "title") title: String,
                          @BridgeParam(a = "__all_params__") params: JSONObject?)

    @BridgeMethod(a = "setSwipeDisabled", b = "public")
    abstract fun setSwipeDisabled()

    @BridgeMethod(a = "setSwipeEnabled", b = "public")
    abstract fun setSwipeEnabled()

    @BridgeMethod(a = "onPageVisible", b = "public")
    abstract fun onPageVisible(@BridgeContext callContext: BridgeCallContext)

    @BridgeMethod(a = "onPageInvisible", b = "public")
    abstract fun onPageInvisible(@BridgeContext callContext: BridgeCallContext)
}
