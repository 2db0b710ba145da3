package com.gallarix.feed.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.account.WechatAuthHelper;
import com.gallarix.base.wechat.WeChatRespHandler;
import com.renrazo.middleware.share.ShareManager;
import com.renrazo.middleware.share.SharePlugin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat SDK opens this class of the app's package with WeChat's reply. A sign-in reply goes
 * to WechatAuthHelper, every reply to ShareManager and the app's WeChat handler; then it closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SharePlugin.getShareConfig().getAppId(), false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WechatAuthHelper.getInstance().handleResponse((SendAuth.Resp) resp);
        }
        ShareManager.getInstance().handleResponse(resp);
        WeChatRespHandler.INSTANCE.dispatch(this, resp);
    }
}
