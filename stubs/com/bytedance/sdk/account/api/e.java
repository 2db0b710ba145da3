// Stand-in for the passport (account) SDK's account API (private SDK, not served by any registry): SMS code, captcha, sign-in by password or SMS code, password change by SMS code, phone binding, session renewal and logout.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.a.a;
import com.bytedance.sdk.account.api.a.c;

public interface e {
    void a(a<c> callback);

    void a(com.bytedance.sdk.account.api.b.a callback);

    void a(String phone, String password, String captcha, com.bytedance.sdk.account.d.b.a.d callback);

    void a(String phone, String code, String captcha, com.bytedance.sdk.account.d.b.a.e callback);

    void a(String phone, String code, String captcha, com.bytedance.sdk.account.d.b.a.c callback);

    void a(String phone, String code, String profile, String captcha, com.bytedance.sdk.account.d.b.a.a callback);

    void a(String phone, String code, String profile, String captcha, com.bytedance.sdk.account.d.b.a.b callback);

    void a(Integer codeType, com.bytedance.sdk.account.d.b.a.f callback);

    void a(String phone, String captcha, Integer codeType, int bind, com.bytedance.sdk.account.d.b.a.g callback);

    void a(String code, Integer codeType, boolean unused, int unusedType, String unusedTicket, com.bytedance.sdk.account.d.b.a.h callback);

    void a(String phone, String code, String password, a<com.bytedance.sdk.account.api.a.b> callback);
}
