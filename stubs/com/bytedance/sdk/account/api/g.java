// Stand-in for the passport (account) SDK's third-party account API (private SDK, not served by any registry): sign in or bind with a platform's auth code, unbind a platform.
package com.bytedance.sdk.account.api;

import java.util.Map;

public interface g {
    void a(String appId, String platform, String code, long expiresIn, Map extra, com.bytedance.sdk.account.api.a.a<com.bytedance.sdk.account.api.a.e> callback);

    void a(String appId, String platform, String code, long expiresIn, Map extra, com.ss.android.a.d listener);

    void a(String platform, com.bytedance.sdk.account.api.a.a<com.bytedance.sdk.account.api.a.b> callback);
}
