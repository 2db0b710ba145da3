/*
 * Creates a WeChat open-SDK API handle from the application context and inspects SDK responses.
 * onResp acts only on responses of type 19: it casts them to a mini-program launch response and
 * reads its extMsg.
 */
package com.gallarix.base.wechat

import android.content.Context
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatApiClient(context: Context) {
    private var api: IWXAPI = WXAPIFactory.createWXAPI(context.applicationContext,
            "YOUR_WX_APP_ID", true)

    fun onResp(resp: BaseResp) {
        // 拉起小程序的回调
        if (resp.type == 19) {
            val miniProgramResp = resp as WXLaunchMiniProgram.Resp
            val extraData = miniProgramResp.extMsg
        }
    }

    companion object
}
