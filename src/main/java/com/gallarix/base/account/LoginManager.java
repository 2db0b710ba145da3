/*
 * Holds the signed-in user as a lazily created singleton. The uid and user info live in memory and
 * are mirrored in the "feed_account_sp" preferences under "pref_uid" and "user_info". The
 * constructor restores both on first use, and login(UserEntity) writes both. logout wipes memory,
 * preferences and web cookies before telling any registered listeners. login(Context, String) only
 * opens LoginActivity; the user is saved by a later login(UserEntity) call.
 */
package com.gallarix.base.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArraySet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.gallarix.base.util.PreferenceHelper;
import com.gallarix.base.utility.HeaderUtils;
import com.gallarix.feed.MainApplication;
import com.gallarix.feed.account.ui.LoginActivity;
import com.ss.android.agilelogger.ALog;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.e;

public class LoginManager {

    private PreferenceHelper accountPrefs;
    private String uid;

    private UserEntity userInfo;//保存当前用户信息

    private ArraySet<LoginListener> listeners;

    /**
     * The holder class builds the instance on the first getInstance call, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class LoginManagerHolder {
        private static final LoginManager INSTANCE = new LoginManager();
    }

    public static LoginManager getInstance() {
        return LoginManagerHolder.INSTANCE;
    }

    private LoginManager() {
        accountPrefs = PreferenceHelper.getInstance(MainApplication.INSTANCE.getApplication(), "feed_account_sp");
        uid = accountPrefs.getString("pref_uid");
        // Only the uid is restored unconditionally. The user info and the AppLog custom header are
        // restored only when e.b(application) holds, so userInfo can be null while a uid exists.
        if (e.b(MainApplication.INSTANCE.getApplication())) {
            String userInfoStr = loadUserInfo();
            if (!TextUtils.isEmpty(userInfoStr)) {
                try {
                    Gson gson = new Gson();
                    userInfo = gson.fromJson(userInfoStr, UserEntity.class);
                    AppLog.setCustomerHeader(HeaderUtils.createCustomHeader());
                } catch (Throwable throwable) {
                    com.bytedance.article.common.a.c.a.a(throwable);
                    ALog.a("LoginManager", throwable);
                }
            }
        }
    }

    private String loadUserInfo() {
        return accountPrefs != null ? accountPrefs.getString("user_info") : null;
    }

    public void logout() {
        // Keeps the outgoing user so listeners still receive it after the fields are cleared.
        UserEntity changedUserInfo = userInfo;
        userInfo = null;
        uid = null;
        accountPrefs.clear(true);
        clearLocalUser();
        clearCookies();
        // Listeners run after every clear step, so isLoggedIn or getUserInfo called inside
        // onLogout already sees the logged-out state.
        if (listeners != null && !listeners.isEmpty()) {
            for (LoginListener listener : listeners) {
                if (listener != null) {
                    listener.onLogout(changedUserInfo);
                }
            }
        }
    }

    /**
     * Keeps the user who signed in: the uid and user info that isLoggedIn, getUid and the next start
     * read.
     */
    public void login(UserEntity user) {
        userInfo = user;
        // A null user throws here after userInfo was set but before anything is written to
        // preferences.
        uid = user.getUserId();
        accountPrefs.putString("pref_uid", uid);
        accountPrefs.putString("user_info", new Gson().toJson(user));
    }

    @Nullable
    public UserEntity getUserInfo() {
        return userInfo;
    }

    /**
     * Opens the login screen; from names the place that asked (an extra of the screen).
     */
    public void login(Context context, String from) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setData(Uri.parse("olschema1638://account/login"));
        intent.putExtra("from", from);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public boolean isLoggedIn() {
        // Needs both the in-memory uid and the stored one. This method does not refill the field,
        // so it returns false until getUid has loaded a stored uid into memory.
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accountPrefs.getString("pref_uid"));
    }

    @Nullable
    public String getUid() {
        // Refills an empty in-memory uid from preferences on each call until a value is found.
        if (TextUtils.isEmpty(uid) && accountPrefs != null) {
            uid = accountPrefs.getString("pref_uid");
        }
        return uid;
    }

    private void clearCookies() {
        // Each cookie is rewritten with an empty value and Max-Age=1 so it expires. Any failure is
        // swallowed, so logout still reaches the listeners.
        try {
            CookieSyncManager.createInstance(MainApplication.INSTANCE.getApplication());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie("https://api.service.example", "userid=; Path=/ez/; Domain=service.example; Max-Age=1; HttpOnly");
            cookieManager.setCookie("https://api.service.example", "sessionid=; Path=/ez/; Domain=service.example; Max-Age=1; HttpOnly");
            cookieManager.setCookie("https://f.service.example", "userid=; Path=/ez/; Domain=service.example; Max-Age=1; HttpOnly");
            cookieManager.setCookie("https://f.service.example", "sessionid=; Path=/ez/; Domain=service.example; Max-Age=1; HttpOnly");
            cookieManager.setCookie("http://boeapi.service.example", "userid=; Path=/ez/; Domain=boeapi.service.example; Max-Age=1; HttpOnly");
            cookieManager.setCookie("http://boeapi.service.example", "sessionid=; Path=/ez/; Domain=boeapi.service.example; Max-Age=1; HttpOnly");
            CookieSyncManager.getInstance().sync();
        } catch (Throwable e) {
        }
    }

    private void clearLocalUser() {
        if (accountPrefs != null) {
            accountPrefs.remove("user_info");
            accountPrefs.remove("pref_uid");
        }
    }

    public interface LoginListener {
        void onLogout(UserEntity beforeLogoutUserInfo);
    }
}
