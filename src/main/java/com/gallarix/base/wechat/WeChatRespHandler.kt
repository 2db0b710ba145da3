/*
 * Hands each WeChat response to a newly built WeChatApiClient, so every dispatch creates its own
 * API handle.
 */
package com.gallarix.base.wechat

import android.content.Context
import com.tencent.mm.opensdk.modelbase.BaseResp

object WeChatRespHandler {

    fun dispatch(context: Context, resp: BaseResp) {
        val manager = WeChatApiClient(context)
        manager.onResp(resp)
    }
}
