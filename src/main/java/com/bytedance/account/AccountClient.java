/*
 * Builds one account API object from a Context and forwards each call to it, passing every
 * argument through unchanged.
 */
package com.bytedance.account;

import android.content.Context;

import com.bytedance.sdk.account.api.a.e;
import com.bytedance.sdk.account.api.g;

import java.util.Map;

public class AccountClient {

    private g api;

    /**
     * Package-private, so only classes in this package can create a client; the API object is
     * fetched once here and reused by every call.
     */
    AccountClient(Context context) {
        api = com.bytedance.sdk.account.b.d.c(context);
    }

    public void sendCode(String mobile, String captcha, String text, long type, Map map, com.bytedance.sdk.account.api.a.a<e> callback) {
        api.a(mobile, captcha, text, type, map, callback);
    }

    public void sendCodeWithListener(String mobile, String captcha, String text, long type, Map map, com.ss.android.a.d listener) {
        api.a(mobile, captcha, text, type, map, listener);
    }

    public void queryAccount(String mobile, com.bytedance.sdk.account.api.a.a<com.bytedance.sdk.account.api.a.b> callback) {
        api.a(mobile, callback);
    }

}
