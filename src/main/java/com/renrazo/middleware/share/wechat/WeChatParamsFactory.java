package com.renrazo.middleware.share.wechat;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Builds the WeChat share parameters WeChatShareHelper reads: the scene (session or timeline) as
 * the type, the content type under key_wx_type (0 text, 1 image, 4 web page) and its fields.
 */
public class WeChatParamsFactory {

    public static ShareParams createTextParams(boolean isMoment, String text) {
        ShareParams params = create(isMoment, 0);
        ShareParams.putStringValue(params.params, "key_wx_text", text);
        return params;
    }

    public static ShareParams createImageParams(boolean isMoment, String image) {
        ShareParams params = create(isMoment, 1);
        ShareParams.putStringValue(params.params, "key_wx_img", image);
        return params;
    }

    public static ShareParams createWebParams(boolean isMoment, String webUrl, String image, String title, String summary) {
        ShareParams params = create(isMoment, 4);
        ShareParams.putStringValue(params.params, "key_wx_web_url", webUrl);
        ShareParams.putStringValue(params.params, "key_wx_img", image);
        ShareParams.putStringValue(params.params, "key_wx_title", title);
        ShareParams.putStringValue(params.params, "key_wx_summary", summary);
        return params;
    }

    private static ShareParams create(boolean isMoment, int contentType) {
        ShareParams params = new ShareParams(isMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
        ShareParams.putIntValue(params.params, "key_wx_type", contentType);
        return params;
    }
}
