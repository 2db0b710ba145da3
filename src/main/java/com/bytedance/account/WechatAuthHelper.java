/*
 * Runs one Wechat sign-in round trip through a process-wide instance that holds a single pending
 * callback. authorize stores the callback and sends the request, and handleResponse later reports
 * either success with the code or cancellation. notifyResult clears the callback after use, so a
 * second reply for the same request reaches nobody. authorize must run before handleResponse, and
 * a new authorize replaces any callback still waiting.
 */
package com.bytedance.account;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WechatAuthHelper {

    private static volatile WechatAuthHelper instance;
    private String platformName = "Wechat";
    private AuthCallback callback = null;

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static WechatAuthHelper getInstance() {
        if (instance == null) {
            synchronized (WechatAuthHelper.class) {
                if (instance == null) {
                    instance = new WechatAuthHelper();
                }
            }
        }
        return instance;
    }

    public boolean authorize(IWXAPI iwxapi, String scope, String state, AuthCallback callback) {
        try {
            // Stored before sending, so it stays set even when sendReq returns false or throws.
            this.callback = callback;

            SendAuth.Req req = new SendAuth.Req();
            req.scope = scope;
            req.state = state;
            return iwxapi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void handleResponse(SendAuth.Resp resp) {
        if (resp == null) {
            notifyResult(false, "");
            return;
        }

        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = resp.code;

            // If onSuccess throws, the callback has not been cleared yet and success stays false,
            // so the same callback then also receives onCancel.
            boolean success = false;
            try {
                if (!TextUtils.isEmpty(code)) {
                    notifyResult(true, code);
                    success = true;
                }
            } catch (Exception e) {
                Log.w(platformName, "weixin sso exception: " + e);
            }

            if (!success) {
                notifyResult(false, code);
            }
        } else {
            notifyResult(false, "");
        }

    }

    private void notifyResult(boolean success, String code) {
        if (callback != null) {
            if (success) {
                callback.onSuccess(code);
            } else {
                callback.onCancel();
            }
            callback = null;
        }
    }

    public interface AuthCallback {
        void onSuccess(String code);
        void onCancel();
    }

}
