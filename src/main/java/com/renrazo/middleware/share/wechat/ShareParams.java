/*
 * Keeps a share type and a Bundle of share entries, and offers static helpers that write to a
 * Bundle. The helpers skip any entry whose key is empty and, for strings and lists, any entry
 * whose value is empty, so a key that is present always holds a usable value.
 */
package com.renrazo.middleware.share.wechat;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 分享数据类
 */

public class ShareParams {

    /**
     * The helper compares this with SendMessageToWX.Req.WXSceneTimeline, and it sends every other
     * value as a session share.
     */
    private int type; // 分享类型，{@see WXSceneSession, WXSceneTimeline}
    public Bundle params; // 分享内容

    public ShareParams(int type) {
        this.type = type;
        params = new Bundle();
    }

    public Bundle getParams() {
        return params;
    }

    public int getType() {
        return type;
    }

    /**
     * For example, putStringValue(b, "key_wx_text", "") leaves b as it was, because an empty value
     * is not stored.
     */
    protected static void putStringValue(Bundle bundle, String key, String value) {
        // 如果key为空或key对应的value为空是，不存储这样的键值对
        if (bundle == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        bundle.putString(key, value);
    }

    /**
     * Only the key is checked here, so zero and negative ints are stored.
     */
    protected static void putIntValue(Bundle bundle, String key, int value) {
        // 如果key为空，不存储这样的键值对
        if (bundle == null || TextUtils.isEmpty(key)) {
            return;
        }
        bundle.putInt(key, value);
    }

    /**
     * A null list and an empty list are both skipped.
     */
    protected static void putStringList(Bundle bundle, String key, ArrayList<String> value) {
        // 如果key为空或key对应的value为空是，不存储这样的键值对
        if (bundle == null || TextUtils.isEmpty(key) || value == null || value.size() == 0) {
            return;
        }
        bundle.putStringArrayList(key, value);
    }
}
