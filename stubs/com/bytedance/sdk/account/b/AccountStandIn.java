// Stand-in for the passport (account) SDK's session and account APIs (private SDK, not served by any registry; the sign-in service is not rebuilt): every answer comes from the request. A request without its phone number, code or password fails (error 1001); otherwise it succeeds, a sign-in making the user of that phone number (or platform code) with a new session key, setting the session cookie on the app's API host as the service's answer would, and telling the account listeners (event 0); logout ends the session (event 1). A code request keeps its phone number. Nothing is remembered beyond the process.
package com.bytedance.sdk.account.b;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.bytedance.sdk.account.api.a.a;
import com.bytedance.sdk.account.api.a.d;
import com.bytedance.sdk.account.api.a_2;
import com.bytedance.sdk.account.api.b_2;
import com.bytedance.sdk.account.api.e;
import com.bytedance.sdk.account.api.g;
import com.ss.android.account.AccountSdk;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AccountStandIn implements e, g {
    static final AccountStandIn INSTANCE = new AccountStandIn();
    static final int MISSING_ARGUMENT = 1001;

    private final List<b_2> listeners = new ArrayList<>();
    private final Set<Long> knownUsers = new HashSet<>();
    private com.ss.android.a.b_2 user;
    private String sessionKey;
    /** The phone numbers an SMS code was sent to, in order (no SMS is sent here). */
    public final List<String> codesSentTo = new ArrayList<>();

    /** The session key, null when signed out. */
    public String a() {
        return sessionKey;
    }

    public boolean b() {
        return user != null;
    }

    /** The signed-in user's id, 0 when signed out. */
    public long c() {
        return user == null ? 0 : user.d();
    }

    public void a(b_2 listener) {
        listeners.add(listener);
    }

    private com.ss.android.a.b_2 signIn(String key, String mobile) {
        long userId = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE;
        user = new com.ss.android.a.b_2(userId, knownUsers.add(userId), mobile);
        sessionKey = UUID.randomUUID().toString().replace("-", "");
        if (AccountSdk.config() != null) {
            CookieManager.getInstance().setCookie(com.bytedance.sdk.account.api.c_2.a.a + AccountSdk.config().d(),
                    "sessionid=" + sessionKey + "; Path=/ez/");
        }
        tell(0);
        return user;
    }

    private void tell(int event) {
        for (b_2 listener : new ArrayList<>(listeners)) {
            listener.a(new a_2(event));
        }
    }

    /** The response, failed with the name of the first empty argument, or successful when none is empty. */
    private static <R extends com.bytedance.sdk.account.api.a.b> R check(R response, String... namesAndValues) {
        response.a = true;
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (TextUtils.isEmpty(namesAndValues[i + 1])) {
                response.a = false;
                response.b = MISSING_ARGUMENT;
                response.c = "missing " + namesAndValues[i];
                break;
            }
        }
        return response;
    }

    private static <T> d<T> payload(d<T> response, T payload) {
        if (response.a) {
            response.f = payload;
        }
        return response;
    }

    @Override
    public void a(a<com.bytedance.sdk.account.api.a.c> callback) {
        user = null;
        sessionKey = null;
        com.bytedance.sdk.account.api.a.c response = new com.bytedance.sdk.account.api.a.c();
        response.a = true;
        tell(1);
        callback.a(response);
    }

    @Override
    public void a(com.bytedance.sdk.account.api.b.a callback) {
        com.bytedance.sdk.account.api.d.a response = check(new com.bytedance.sdk.account.api.d.a(), "session", sessionKey);
        response.f = String.valueOf(response.b);
        response.g = user;
        callback.c(response);
    }

    @Override
    public void a(String phone, String password, String captcha, com.bytedance.sdk.account.d.b.a.d callback) {
        d<com.bytedance.sdk.account.d.a.e> response = check(new d<>(), "phone", phone, "password", password);
        callback.c(payload(response, response.a ? new com.bytedance.sdk.account.d.a.e(signIn(phone, phone)) : null));
    }

    @Override
    public void a(String phone, String code, String captcha, com.bytedance.sdk.account.d.b.a.e callback) {
        d<com.bytedance.sdk.account.d.a.h> response = check(new d<>(), "phone", phone, "code", code);
        callback.c(payload(response, response.a ? new com.bytedance.sdk.account.d.a.h(signIn(phone, phone)) : null));
    }

    @Override
    public void a(String phone, String code, String captcha, com.bytedance.sdk.account.d.b.a.c callback) {
        com.bytedance.sdk.account.d.a.c changed = new com.bytedance.sdk.account.d.a.c();
        changed.e = rebind(phone);
        callback.c(payload(check(new d<>(), "phone", phone, "code", code, "session", sessionKey), changed));
    }

    @Override
    public void a(String phone, String code, String profile, String captcha, com.bytedance.sdk.account.d.b.a.a callback) {
        com.bytedance.sdk.account.d.a.a bound = new com.bytedance.sdk.account.d.a.a();
        bound.e = rebind(phone);
        callback.c(payload(check(new d<>(), "phone", phone, "code", code, "session", sessionKey), bound));
    }

    @Override
    public void a(String phone, String code, String profile, String captcha, com.bytedance.sdk.account.d.b.a.b callback) {
        com.bytedance.sdk.account.d.a.b bound = new com.bytedance.sdk.account.d.a.b();
        bound.f = rebind(phone);
        callback.c(payload(check(new d<>(), "phone", phone, "code", code, "session", sessionKey), bound));
    }

    /** The signed-in user with the new phone number; the user as is when signed out or without a number. */
    private com.ss.android.a.b_2 rebind(String phone) {
        if (user != null && !TextUtils.isEmpty(phone)) {
            user = new com.ss.android.a.b_2(user.d(), false, phone);
        }
        return user;
    }

    @Override
    public void a(Integer codeType, com.bytedance.sdk.account.d.b.a.f callback) {
        // no captcha is asked for, so there is no image
        callback.c(payload(check(new d<>()), new com.bytedance.sdk.account.d.a.i()));
    }

    @Override
    public void a(String phone, String captcha, Integer codeType, int bind, com.bytedance.sdk.account.d.b.a.g callback) {
        d<com.bytedance.sdk.account.d.a.j> response = check(new d<>(), "phone", phone);
        if (response.a) {
            codesSentTo.add(phone);
        }
        callback.c(payload(response, new com.bytedance.sdk.account.d.a.j()));
    }

    @Override
    public void a(String code, Integer codeType, boolean unused, int unusedType, String unusedTicket, com.bytedance.sdk.account.d.b.a.h callback) {
        callback.c(check(new com.bytedance.sdk.account.api.a.f(), "code", code));
    }

    @Override
    public void a(String phone, String code, String password, a<com.bytedance.sdk.account.api.a.b> callback) {
        callback.a(check(new com.bytedance.sdk.account.api.a.b(), "phone", phone, "code", code, "password", password));
    }

    private com.bytedance.sdk.account.api.a.e platformSignIn(String platform, String code) {
        com.bytedance.sdk.account.api.a.e response = check(new com.bytedance.sdk.account.api.a.e(), "code", code);
        if (response.a) {
            com.ss.android.a.b.a account = new com.ss.android.a.b.a();
            account.g = code;
            response.f = user != null ? user : signIn(platform + code, null);
            response.f.e().put(platform, account);
        }
        return response;
    }

    @Override
    public void a(String appId, String platform, String code, long expiresIn, Map extra, a<com.bytedance.sdk.account.api.a.e> callback) {
        callback.a(platformSignIn(platform, code));
    }

    @Override
    public void a(String appId, String platform, String code, long expiresIn, Map extra, com.ss.android.a.d listener) {
        com.bytedance.sdk.account.api.a.e response = platformSignIn(platform, code);
        if (response.a) {
            listener.b(response);
        } else {
            listener.a(response);
        }
    }

    @Override
    public void a(String platform, a<com.bytedance.sdk.account.api.a.b> callback) {
        com.bytedance.sdk.account.api.a.b response = check(new com.bytedance.sdk.account.api.a.b(), "session", sessionKey);
        if (response.a) {
            user.e().remove(platform);
        }
        callback.a(response);
    }
}
