/*
 * Bridges an account SDK to Flutter. It answers requests from a method channel and pushes
 * login-state snapshots to an event channel. registerWith must run first: it sets the static
 * context and accountManager that every handler uses, and creates the single instance that serves
 * both channels. onMethodCall sends each method name to a private handler. The handler reads the
 * arguments, starts an asynchronous SDK request and answers the Result from the SDK's callbacks.
 * Successful logins and binds go through saveUserInfo, which fills the shared userInfo cache,
 * writes preferences and updates LoginManager; getUserProfile reads that cache back. The WeChat
 * flows park their Result in pendingResult, so later callbacks can answer it at most once.
 */
package com.bytedance.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bytedance.sdk.account.api.a_2;
import com.bytedance.sdk.account.api.b_2;
import com.bytedance.sdk.account.api.e;
import com.bytedance.sdk.account.d.a.h;
import com.bytedance.sdk.account.d.a.i;
import com.bytedance.sdk.account.d.a.j;
import com.bytedance.sdk.account.d.b.a.f;
import com.bytedance.sdk.account.d.b.a.g;
import com.gallarix.base.account.LoginManager;
import com.gallarix.base.account.UserEntity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountPlugin implements EventChannel.StreamHandler, MethodChannel.MethodCallHandler {
    /**
     * Static, and set only in registerWith; every handler dereferences it, so no method call may
     * arrive before registration.
     */
    private static e accountManager;
    /**
     * Set by onListen; accountListener checks for null before sending, so events fired before a
     * subscriber exists are dropped.
     */
    private EventChannel.EventSink eventSink;
    /**
     * Holds the Result of the WeChat login, bind or unbind in progress. Each handler that answers
     * it sets it back to null, so a second callback cannot reply twice. A new WeChat call
     * overwrites any earlier value.
     */
    private MethodChannel.Result pendingResult;
    private String tag = "Wechat";
    /**
     * Created lazily inside each WeChat call, then detached and nulled at the end of that same
     * call, so every call starts with a fresh api object.
     */
    private IWXAPI wxApi = null;
    /**
     * Holds the application context rather than an activity, so it stays valid for the life of the
     * process.
     */
    private static Context appContext = null;
    /**
     * Static cache of the signed-in user, shared by all instances. saveUserInfo fills it,
     * unbindWechat edits it, logout clears it and getUserProfile reads it.
     */
    private static UserInfoStore userInfo = new UserInfoStore();
    /**
     * Replaced with a new client on each WeChat call; the authorization callbacks read this field
     * later to exchange the code.
     */
    private AccountClient platformAuthHelper = null;

    /**
     * Only registerWith can construct the plugin. The accountListener field initializer runs
     * before this body, so the listener is already non-null when it is registered with the SDK
     * singleton.
     */
    private AccountPlugin() {
        com.bytedance.sdk.account.b.d.a().a(accountListener);
    }

    @Override
    public void onListen(Object o, EventChannel.EventSink eventSink) {
        // The sink is stored even when null; the null check below only skips the first snapshot.
        this.eventSink = eventSink;

        if (eventSink != null) {
            // The first snapshot uses type 0, while accountListener sends type 1 on later changes,
            // so the Dart side can tell the two apart. Status, sessionKey and userID are read from
            // the SDK singleton at the moment of subscription.
            Map<String, Object> status = new HashMap<String, Object>() {{
                put("type", 0);
                put("status", com.bytedance.sdk.account.b.d.a().b());
                put("profile", new HashMap() {{
                    put("sessionKey", com.bytedance.sdk.account.b.d.a().a());
                    put("userID", com.bytedance.sdk.account.b.d.a().c());
                }});
            }};

            eventSink.success(status);
        }
    }

    /**
     * eventSink is not reset here, so accountListener keeps posting to the last sink that onListen
     * gave.
     */
    @Override
    public void onCancel(Object o) {

    }

    /**
     * Entry point for the Flutter registrar. The statics are set before the instance is built,
     * because the constructor and handlers read them. Both channels share this one instance, so
     * the sink set through the event channel is the one the listener uses.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        appContext = registrar.context().getApplicationContext();
        accountManager = com.bytedance.sdk.account.b.d.a(appContext);
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "plugins.bytedance.io/account_method");
        EventChannel eventChannel = new EventChannel(registrar.messenger(), "plugins.bytedance.io/account_event");
        AccountPlugin instance = new AccountPlugin();
        eventChannel.setStreamHandler(instance);
        channel.setMethodCallHandler(instance);
    }

    private void clearCookies() {
        try {
            // CookieSyncManager needs createInstance before getInstance().sync() can be used. The
            // four setCookie calls give userid and sessionid an empty value with Max-Age=1 under
            // Path /ez/ on both the production and test hosts, which expires them. Any throwable
            // is swallowed, so logout still replies.
            CookieSyncManager.createInstance(appContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie("https://api.app.example", "userid=; Path=/ez/; Domain=app.example; Max-Age=1; HttpOnly");
            cookieManager.setCookie("https://api.app.example", "sessionid=; Path=/ez/; Domain=app.example; Max-Age=1; HttpOnly");
            cookieManager.setCookie("https://test-api.app.example", "userid=; Path=/ez/; Domain=test-api.app.example; Max-Age=1; HttpOnly");
            cookieManager.setCookie("https://test-api.app.example", "sessionid=; Path=/ez/; Domain=test-api.app.example; Max-Age=1; HttpOnly");
            CookieSyncManager.getInstance().sync();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Each case forwards the call and its Result unchanged; "renewAccountSession" maps to
        // renewSession, and unknown names get notImplemented.
        switch (methodCall.method) {
            case "sendSMSCode": {
                sendSMSCode(methodCall, result);
                break;
            } case "validateSMSCode": {
                validateSMSCode(methodCall, result);
                break;
            } case "refreshCaptcha": {
                refreshCaptcha(methodCall, result);
                break;
            } case "bindPhoneWithPhone": {
                bindPhoneWithPhone(methodCall, result);
                break;
            } case "changePhoneNumber": {
                changePhoneNumber(methodCall, result);
                break;
            } case "logout": {
                logout(methodCall, result);
                break;
            } case "oneKeyLogin": {
                oneKeyLogin(methodCall, result);
                break;
            } case "getOneKeyLoginPhoneNumber": {
                getOneKeyLoginPhoneNumber(methodCall, result);
                break;
            } case "loginWithPhoneAndSMSCode": {
                loginWithPhoneAndSMSCode(methodCall, result);
                break;
            } case "loginWithPhoneAndPassword": {
                loginWithPhoneAndPassword(methodCall, result);
                break;

            } case "loginWithWechat": {
                loginWithWechat(methodCall, result);
                break;
            } case "bindWechat": {
                bindWechat(methodCall, result);
                break;
            } case "unbindWechat": {
                unbindWechat(methodCall, result);
                break;
            } case "getUserProfile": {
                getUserProfile(methodCall, result);
                break;
            } case "getLoginStatus": {
                getLoginStatus(methodCall, result);
                break;
            } case "renewAccountSession": {
                renewSession(methodCall, result);
                break;
            } default: {
                result.notImplemented();
                break;
            }
        }
    }

    private void renewSession(MethodCall methodCall, final MethodChannel.Result result){
        // The SDK calls a_ with the base response; it is cast and sent to the one-argument
        // overload, which saves response.g and replies with an empty map. The error overload uses
        // response.f as the Flutter error code and response.c as the message.
        accountManager.a(new com.bytedance.sdk.account.api.b.a() {
            @Override
            public void a_(com.bytedance.sdk.account.api.a.b baseResponse) {
                a((com.bytedance.sdk.account.api.d.a)baseResponse);
            }

            public void a(com.bytedance.sdk.account.api.d.a response) {
                saveUserInfo(response.g);
                result.success(new HashMap<>());
            }

            @Override
            public void a(com.bytedance.sdk.account.api.d.a response, int i) {
                result.error(response.f, response.c, new HashMap<>());
            }
        });
    }

    private void loginWithWechat(MethodCall methodCall, final MethodChannel.Result result) {
        // Stored before any check, so the authorization callbacks, which may fire after this
        // method returns, can still reach the Result.
        pendingResult = result;

        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        platformAuthHelper = new AccountClient(appContext);

        // Three outcomes. A missing WeChat app is an immediate error. If authorize returns false,
        // the method replies with an error and clears pendingResult. Otherwise the reply comes
        // later: onSuccess exchanges the code through bindWechatWithCode, and onCancel fails with
        // code -1.
        if (!wxApi.isWXAppInstalled()) {
            Log.d(tag, "loginWithWechat 未安装微信 ");
            result.error("未安装微信", "未安装微信", new HashMap<>());
        } else if (!WechatAuthHelper.getInstance().authorize(wxApi, "snsapi_userinfo",
                "wx_state", new WechatAuthHelper.AuthCallback() {
            @Override
            public void onSuccess(String code) {

                bindWechatWithCode("YOUR_WECHAT_APP_ID", code);
            }

            @Override
            public void onCancel() {
                handleAuthorizeFail(-1, "登录失败，请重试", null);
            }
        })) {
            Log.d(tag, "loginWithWechat 微信授权失败 ");
            result.error("微信授权失败", "微信授权失败", new HashMap<>());
            pendingResult = null;
        }

        // Runs on every path, including after a successful authorize request, so the next WeChat
        // call builds and registers a new api object.
        wxApi.detach();
        wxApi = null;
    }


    private void bindWechat(MethodCall methodCall, final MethodChannel.Result result){
        // Follows the same setup and failure paths as loginWithWechat. The difference is in
        // onSuccess: the auth code is sent through sendCodeWithListener with a listener whose two
        // a overloads report errors and whose b reports success.
        pendingResult = result;

        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        platformAuthHelper = new AccountClient(appContext);

        if (!wxApi.isWXAppInstalled()) {
            Log.d(tag, "loginWithWechat 未安装微信 ");
            result.error("未安装微信", "未安装微信", new HashMap<>());
        } else if (!WechatAuthHelper.getInstance().authorize(wxApi, "snsapi_userinfo",
                "wx_state", new WechatAuthHelper.AuthCallback() {
            @Override
            public void onSuccess(String code) {
                com.ss.android.a.d listener = new com.ss.android.a.d() {
                    @Override
                    public void a(com.bytedance.sdk.account.api.a.e response, String mobile, String extra, String message) {
                        handleBindError(response, "YOUR_WECHAT_APP_ID");
                    }

                    @Override
                    public void a(com.bytedance.sdk.account.api.a.e response) {
                        handleBindError(response, "YOUR_WECHAT_APP_ID");
                    }

                    @Override
                    public void b(com.bytedance.sdk.account.api.a.e response) {
                        handleBindSuccess(response);
                    }

                };

                // Passes the app id, the platform name "weixin", the auth code, 0 and null; the
                // listener answers pendingResult through handleBindError or handleBindSuccess.
                platformAuthHelper.sendCodeWithListener("YOUR_WECHAT_APP_ID", "weixin", code, 0, null, listener);
            }

            @Override
            public void onCancel() {
                handleAuthorizeFail(-1, "绑定失败，请重试", null);
            }
        })) {
            Log.d(tag, "loginWithWechat 微信授权失败 ");
            result.error("微信授权失败", "微信授权失败", new HashMap<>());
            pendingResult = null;
        }

        wxApi.detach();
        wxApi = null;
    }

    private void unbindWechat(MethodCall methodCall, final MethodChannel.Result result){
        // Needs no WeChat app or api object; it asks the client to drop the "weixin" link through
        // queryAccount.
        pendingResult = result;

        platformAuthHelper = new AccountClient(appContext);

        com.bytedance.sdk.account.api.a.a  listener = new com.bytedance.sdk.account.api.a.a<com.bytedance.sdk.account.api.a.b>() {
            @Override
            public void a(com.bytedance.sdk.account.api.a.b response) {
                // On success, the "weixin" entry is removed from connects so getUserProfile stops
                // listing it. The reply is sent only if pendingResult is still set. On failure,
                // response.b and response.c become the error code and message.
                if (response.a) {
                    userInfo.connects.remove("weixin");

                    if (pendingResult != null) {

                        pendingResult.success(new HashMap() {{
                            put("success", true);
                        }});
                        pendingResult = null;
                    }


                } else {
                    handleAuthorizeFail(response.b, response.c, null);
                }
            }
        };
        platformAuthHelper.queryAccount("weixin", listener);
    }



    /**
     * Exchanges the WeChat auth code through platformAuthHelper, so loginWithWechat must have set
     * that field first. response.a decides between the success and error paths.
     */
    private void bindWechatWithCode(final String appId, String code) {
        com.bytedance.sdk.account.api.a.a listener = new com.bytedance.sdk.account.api.a.a<com.bytedance.sdk.account.api.a.e>() {
            @Override
            public void a(com.bytedance.sdk.account.api.a.e response) {
                if (response.a) {
                    handleBindSuccess(response);
                } else {
                    handleBindError(response, appId);
                }
            }
        };

        platformAuthHelper.sendCode(appId, "weixin", code, 0, null, listener);
    }

    /**
     * Saves response.f, or passes null when response is null. The reply carries the session key
     * and user ID read from the SDK singleton after saving, and only goes out if pendingResult has
     * not already been answered.
     */
    private void handleBindSuccess(com.bytedance.sdk.account.api.a.e response) {
        Log.d(tag, "onBindSuccessResponse, response = " + response);
        saveUserInfo(response != null ? response.f : null);
        if (pendingResult != null) {
            pendingResult.success(new HashMap() {{
                put("success", true);
                put("sessionKey", com.bytedance.sdk.account.b.d.a().a());
                put("userID", com.bytedance.sdk.account.b.d.a().c());
            }});
            pendingResult = null;
        }
    }

    private void handleBindError(com.bytedance.sdk.account.api.a.e response, String appId) {
        Log.d(tag, "onBindErrorResponse, response = " + response);
        handleAuthResponseError(response, "weixin", appId);
    }

    /**
     * Turns the SDK error code into a message. Codes -12, -15, -14, -18 and 1 get fixed network or
     * session texts, 1030 and 1041 use the server text in response.g, and any other code leaves
     * the message as an empty string. Example: code -14 ends as pendingResult.error("-14", the
     * timeout text, details).
     */
    private void handleAuthResponseError(com.bytedance.sdk.account.api.a.e response, String platform, String appId) {
        int errorCode = response.b;
        String errorTips = "";

        switch (errorCode) {
            case -12:
                errorTips = "获取授权信息出错：没有网络连接";
                break;
            case -15:
                errorTips = "获取授权信息出错：网络错误";
                break;
            case -14:
                errorTips = "获取授权信息出错：网络超时";
                break;
            case -18:
                errorTips = "获取授权信息出错, 请重试";
                break;
            case 1:
                errorTips = "获取授权信息出错：会话过期";
                break;
            case 1030:
            case 1041:
                errorTips = response.g;
                break;
            default:
                break;
        }

        Map<String, String> map = null;

        // The details map is created only when response.b() is non-empty, holding it under
        // "profileKey"; otherwise the details are null.
        if (!TextUtils.isEmpty(response.b())) {
            map = new HashMap<>();
            map.put("profileKey", response.b());
        }

        handleAuthorizeFail(errorCode, errorTips, map);
    }

    /**
     * Common exit for WeChat failures: the int code becomes a string error code. If pendingResult
     * was already answered or cleared, this only logs.
     */
    private void handleAuthorizeFail(int errorCode, String errorTips, Map map) {
        Log.d(tag, "handleAuthorizeFail errorTips = " + errorTips);

        if (pendingResult != null) {
            pendingResult.error(String.valueOf(errorCode), errorTips, map);
            pendingResult = null;
        }
    }


    /**
     * A null userData only logs an error and leaves the cache, preferences and LoginManager
     * untouched. userId and newUser are always copied. The profile fields and connects change only for the b_2
     * subtype; otherwise earlier values stay.
     */
    private void saveUserInfo(com.bytedance.sdk.account.g.b userData) {

        if (userData != null) {
            userInfo.userId = userData.d();
            userInfo.newUser = userData.f();
            if (userData instanceof com.ss.android.a.b_2) {
                com.ss.android.a.b_2 wechatData = (com.ss.android.a.b_2)userData;
                userInfo.avatarUrl = wechatData.i();

                // Prefers field g for the screen name and falls back to h(). If both are empty,
                // the cached name from an earlier login stays.
                if (!TextUtils.isEmpty(wechatData.g)) {
                    userInfo.screenName = ((com.ss.android.a.b_2) userData).g;
                } else if (!TextUtils.isEmpty(wechatData.h())) {
                    userInfo.screenName = ((com.ss.android.a.b_2) userData).h();
                }

                userInfo.gender = wechatData.y;

                // The mobile is read from the object b() returns; any throw is ignored and leaves
                // the previous mobile in place.
                if (wechatData.b() != null) {
                    try {
                        userInfo.mobile = wechatData.b().getString("mobile");
                    }catch(Throwable ignored){}
                }


                // connects is rebuilt from scratch from the e() map. Null keys and the "mobile"
                // key are skipped. Example: keys {"mobile", "weixin"} leave only "weixin" in
                // connects.
                userInfo.connects.clear();

                if (userData.e() != null && userData.e().size() > 0) {
                    Set<String> keys = userData.e().keySet();

                    for (String k: keys) {
                        if (k != null) {
                            if (k.equals("mobile")) {
                                continue;
                            }

                            userInfo.connects.put(k, userData.e().get(k));
                        }
                    }
                }


            }

            // Written after the cache is updated, so the stored userId and mobile match it.
            // isLogin set to true here is what isLoggedIn reads. apply() writes asynchronously.
            SharedPreferences preferences = getPreferences(appContext);

            if (preferences != null) {
                preferences.edit()
                        .putBoolean("isLogin", true)
                        .putLong("userId",userInfo.userId)
                        .putString("mobile", userInfo.mobile)
                        .apply();
            }
            // Built from the cache just filled, with a null mobile turned into an empty phone and
            // the session key taken from the SDK singleton at this moment.
            UserEntity user = new UserEntity();
            user.setUserId(String.valueOf(userInfo.userId));
            user.setPhone(userInfo.mobile != null ? userInfo.mobile : "");
            user.setGender(userInfo.gender);
            user.setSessionKey(com.bytedance.sdk.account.b.d.a().a());
            LoginManager.getInstance().login(user);
        } else {
            Log.e(tag, "#################### Error, Error, login return userInfo = null");
        }
    }

    /**
     * The success path saves the signed-in user, as the SMS login does. The captcha overload adds
     * the image data to the error details.
     */
    private void loginWithPhoneAndPassword(MethodCall methodCall, final MethodChannel.Result result) {
       // A missing argument casts to null and is passed on to the SDK as is.
       final String phone = (String) methodCall.argument("phone");
       String password = (String) methodCall.argument("password");
       String captcha = (String) methodCall.argument("captcha");

        accountManager.a(phone,
                password, captcha,
                new com.bytedance.sdk.account.d.b.a.d() {

                    @Override
                    public void a(com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.e> response) {
                        // A null response.f sends null to saveUserInfo, which only logs; the
                        // Flutter call is still answered with success and the current session
                        // values.
                        saveUserInfo(response.f != null ? response.f.b() : null);
                        result.success(new HashMap() {{
                            put("success", true);
                            put("sessionKey", com.bytedance.sdk.account.b.d.a().a());
                            put("userID", com.bytedance.sdk.account.b.d.a().c());
                        }});
                    }

                    @Override
                    public void a(com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.e> response, int i) {
                        // Both failure overloads send the numeric response.b as a string code with
                        // empty details.
                        result.error(String.valueOf(response.b), response.c, new HashMap<>());
                    }

                    @Override
                    public void b(com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.e> response) {
                        super.b(response);
                        result.error(String.valueOf(response.b), response.c, new HashMap<>());
                    }

                    @Override
                    public void a(com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.e> response, final String captchaImageData) {
                        super.a(response, captchaImageData);
                        result.error(String.valueOf(response.b), response.c, new HashMap(){{
                            put("captchaImageData", captchaImageData);
                        }});
                    }

                    @Override
                    public void a_(com.bytedance.sdk.account.api.a.b baseResponse) {
                        // The SDK hands the base response to a_; the cast routes it to the typed
                        // success overload above.
                        a((com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.e>)baseResponse);
                    }
                });
            }

    private void loginWithPhoneAndSMSCode(MethodCall methodCall, final MethodChannel.Result result) {
        // The flow matches loginWithPhoneAndPassword: the same success map, string error codes,
        // and captchaImageData in the details when the SDK supplies captcha image data.
        final String phone = (String) methodCall.argument("phone");
        final String SMSCode = (String) methodCall.argument("SMSCode");
        final String captcha = (String) methodCall.argument("captcha");

        accountManager.a(phone, SMSCode, captcha, new com.bytedance.sdk.account.d.b.a.e() {
            @Override
            public void a_(com.bytedance.sdk.account.api.a.b baseResponse) {
                a((com.bytedance.sdk.account.api.a.d<h>)baseResponse);
            }

            @Override
            public void a(com.bytedance.sdk.account.api.a.d<h> response) {
                saveUserInfo(response.f != null ? response.f.b() : null);
                result.success(new HashMap() {{
                    put("success", true);
                    put("sessionKey", com.bytedance.sdk.account.b.d.a().a());
                    put("userID", com.bytedance.sdk.account.b.d.a().c());
                }});
            }

            @Override
            public void a(com.bytedance.sdk.account.api.a.d<h> response, int i) {
                result.error(String.valueOf(response.b), response.c, new HashMap<>());
            }

            @Override
            public void a(com.bytedance.sdk.account.api.a.d<h> response, final String captchaImageData) {
                super.a(response, captchaImageData);
                result.error(String.valueOf(response.b), response.c, new HashMap(){{
                    put("captchaImageData", captchaImageData);
                }});
            }

            @Override
            public void b(com.bytedance.sdk.account.api.a.d<h> response) {
                super.b(response);
                result.error(String.valueOf(response.b), response.c, new HashMap<>());
            }
       });
    }

    private void getOneKeyLoginPhoneNumber(MethodCall methodCall, final MethodChannel.Result result) {
        // The service is looked up by its class each time. Success replies with a two-element
        // list: security_phone first, then net_type; either is null if the bundle lacks that key.
        com.bytedance.sdk.account.platform.a.c.a(com.bytedance.sdk.account.platform.api.c.class).a(new com.bytedance.sdk.account.platform.a.a() {

            @Override
            public void a(Bundle bundle) {
                final String securityPhone = bundle.getString("security_phone");
                final String netType = bundle.getString("net_type");
                ArrayList<String> resultList = new ArrayList<>();
                resultList.add(securityPhone);
                resultList.add(netType);
                // Any throw from replying is swallowed, so a failed reply cannot escape into the
                // SDK callback.
                try {
                    result.success(resultList);
                } catch (Throwable t) {

                }
            }

            @Override
            public void a(com.bytedance.sdk.account.platform.a.b error) {
                try {
                    result.error(String.valueOf(error.a), error.b, new HashMap<>());
                } catch (Throwable t) {

                }

            }
        });
    }

    private void oneKeyLogin(MethodCall methodCall, final MethodChannel.Result result) {
        // The callback saves the returned user data and replies with the current session key and
        // user ID, or sends the SDK error's a and b as code and message. Throws while replying are
        // ignored.
        com.bytedance.sdk.account.platform.b loginCallback = new com.bytedance.sdk.account.platform.b(appContext){
            @Override
            public void a(com.bytedance.sdk.account.api.d.b response) {
                saveUserInfo(response.b());
               try {
                   result.success(new HashMap() {{
                       put("success", true);
                       put("sessionKey", com.bytedance.sdk.account.b.d.a().a());
                       put("userID", com.bytedance.sdk.account.b.d.a().c());
                   }});
               } catch (Throwable t) {

               }

            }

            @Override
            public void b(com.bytedance.sdk.account.platform.a.b error) {
                try {
                    result.error(String.valueOf(error.a), error.b, new HashMap<>());
                } catch (Throwable t) {

                }
            }
        };

        com.bytedance.sdk.account.platform.api.c oneKeyLoginService = com.bytedance.sdk.account.platform.a.c.a(com.bytedance.sdk.account.platform.api.c.class);
        // Unlike getOneKeyLoginPhoneNumber, this null-checks the service lookup and reports
        // "oneKeyLoginUnavailable" instead.
        if(oneKeyLoginService != null) {
            oneKeyLoginService.b(loginCallback);
        } else {
            result.error("oneKeyLoginUnavailable", "oneKeyLogin service unavailable", new HashMap<>());
        }
    }

    /**
     * Order on success: clear the memory cache, clear every preference key including isLogin,
     * expire cookies, log the app's LoginManager out, then reply. A failure leaves all local state
     * as it was.
     */
    private void logout(MethodCall methodCall, final MethodChannel.Result result) {
        accountManager.a(new com.bytedance.sdk.account.api.a.a<com.bytedance.sdk.account.api.a.c>() {
            @Override
            public void a(com.bytedance.sdk.account.api.a.c response) {
                if (response.a) {
                    // Clearing the cache first means a getUserProfile call racing the rest of the
                    // logout sees empty fields.
                    userInfo.clear();
                    SharedPreferences preferences = AccountPlugin.getPreferences(appContext);

                    if (preferences != null) {
                        // clear() removes every key in the account_user_info file, so isLoggedIn
                        // returns false afterwards.
                        preferences.edit().clear().apply();
                    }

                    clearCookies();
                    LoginManager.getInstance().logout();
                    result.success(new HashMap(){{
                        put("success", true);
                    }});

                }else{
                    // The failure reply uses null details, unlike the login handlers, which send
                    // an empty map.
                    result.error(String.valueOf(response.b), response.c, null);
                }
            }
        });
    }

    private void changePhoneNumber(MethodCall methodCall, final MethodChannel.Result result) {
        // Arguments are read as in the SMS login. The success reply carries only "success", so the
        // Dart side reads any new session values through getUserProfile or the event stream.
        final String phone = (String) methodCall.argument("phone");
        final String SMSCode = (String) methodCall.argument("SMSCode");
        final String captcha = (String) methodCall.argument("captcha");

        accountManager.a(phone, SMSCode, captcha, new com.bytedance.sdk.account.d.b.a.c() {

            @Override
            public void a_(com.bytedance.sdk.account.api.a.b baseResponse) {
                a((com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.c>)baseResponse);
            }

            @Override
            public void a(com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.c> response) {
                // The new user data comes from response.f.e, so the cache, preferences and
                // LoginManager pick up the changed mobile.
                saveUserInfo(response.f.e);
                result.success(new HashMap(){{
                    put("success", true);
                }});

            }

            @Override
            public void a(com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.c> response, int i) {
               result.error(String.valueOf(response.b), response.c, null);
            }
      });
    }

    private void bindPhoneWithPhone(MethodCall methodCall, final MethodChannel.Result result) {
         String phone = (String) methodCall.argument("phone");
        String SMSCode = (String) methodCall.argument("SMSCode");
        String captcha = (String) methodCall.argument("captcha");
        String  profile = (String) methodCall.argument("profile");

        // An empty or null profile chooses the plain bind, which sends "" in the profile slot and
        // saves response.f.f. A non-empty profile goes to the other SDK overload with its own
        // listener type and saves response.f.e. Both reply only {"success": true}.
        if (TextUtils.isEmpty(profile)) {
        accountManager.a(phone,
                SMSCode,
                "",
                captcha,
                new com.bytedance.sdk.account.d.b.a.b() {

                    @Override
                    public void a_(com.bytedance.sdk.account.api.a.b baseResponse) {
                        a((com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.b>)baseResponse);
                    }

                    @Override
                    public void a(com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.b> response) {

                        saveUserInfo(response.f.f);
                        result.success(new HashMap(){{
                            put("success", true);
                        }});
                    }

                    @Override
                    public void a(com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.b> response, int i) {
                        result.error(String.valueOf(response.b), response.c, null);
                    }
                });
    } else {
        accountManager.a(phone,
                SMSCode,
                profile,
                captcha,
                new com.bytedance.sdk.account.d.b.a.a() {
                    @Override
                    public void a_(com.bytedance.sdk.account.api.a.b baseResponse) {
                        a((com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.a>)baseResponse);
                    }

                    @Override
                    public void a(com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.a> response) {

                        saveUserInfo(response.f.e);
                        result.success(new HashMap(){{
                            put("success", true);
                        }});
                    }

                    @Override
                    public void a(com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.a> response, int i) {
                        result.error(String.valueOf(response.b), response.c, null);
                    }
                });
    }
    }

    private void refreshCaptcha(MethodCall methodCall, final MethodChannel.Result result) {
        // codeType is passed to the SDK as an Integer. Success returns the refreshed captcha from
        // the a field of response.f under captchaImageData.
        final Integer codeType = (Integer) methodCall.argument("codeType");
        accountManager.a(codeType, new f() {
            @Override
            public void a(com.bytedance.sdk.account.api.a.d<i> response) {
                result.success(new HashMap(){{
                    put("success", true);
                    put("captchaImageData", ((i)response.f).a);
                }});
            }

            @Override
            public void a(com.bytedance.sdk.account.api.a.d<i> response, int errorType) {
               result.error(String.valueOf(response.b), response.c, null);
            }

            @Override
            public void a_(com.bytedance.sdk.account.api.a.b baseResponse) {
                a((com.bytedance.sdk.account.api.a.d<i>)baseResponse);
            }
        });
    }

    private void sendSMSCode(MethodCall methodCall, final MethodChannel.Result result) {
        final String phone = (String) methodCall.argument("phone");
        final String captcha = (String) methodCall.argument("captcha");
        final Integer codeType = (Integer) methodCall.argument("codeType");
        // bind is unboxed into the SDK's int flag: true becomes 1 and false becomes 0.
        final Boolean bind = (Boolean) methodCall.argument("bind");

        accountManager.a(phone, captcha, codeType, bind ? 1 : 0, new g() {
            @Override
            public void a(com.bytedance.sdk.account.api.a.d<j> response) {
                result.success(new HashMap() {{
                    put("success", true);
                }});
            }

            @Override
            public void a(com.bytedance.sdk.account.api.a.d<j> response, int i) {
                result.error(String.valueOf(response.b), response.c, null);
            }

            @Override
            public void a_(com.bytedance.sdk.account.api.a.b baseResponse) {
                a((com.bytedance.sdk.account.api.a.d<j>)baseResponse);
            }
        });
    }

    private void validateSMSCode(MethodCall methodCall, final MethodChannel.Result result) {
        final String SMSCode = (String) methodCall.argument("SMSCode");
        final Integer codeType = (Integer) methodCall.argument("codeType");

        // Only the code and codeType come from Dart; the other three SDK arguments are fixed at
        // false, 0 and null. Success carries no data.
        accountManager.a(SMSCode, codeType, false, 0, null, new com.bytedance.sdk.account.d.b.a.h() {
            public void a(com.bytedance.sdk.account.api.a.f response) {
                result.success(new HashMap() {{
                    put("success", true);
                }});
            }

            @Override
            public void a(com.bytedance.sdk.account.api.a.f response, int i) {
                result.error(String.valueOf(response.b), response.c, null);
            }

            @Override
            public void a_(com.bytedance.sdk.account.api.a.b baseResponse) {
                a((com.bytedance.sdk.account.api.a.f)baseResponse);
            }
        });
    }

    private void getLoginStatus(MethodCall methodCall, final MethodChannel.Result result) {
        // Replies with the same value the event stream sends under "status".
        result.success(com.bytedance.sdk.account.b.d.a().b());
    }

    private void getUserProfile(MethodCall methodCall, final MethodChannel.Result result) {
        // The map is filled step by step inside the try. If a put throws, the log records it and
        // the partly filled map is still sent as a success, so this call never replies with an
        // error.
        Map<String, Object> res = new HashMap<>();

        try {
            res.put("sessionKey", com.bytedance.sdk.account.b.d.a().a());
            res.put("userID", com.bytedance.sdk.account.b.d.a().c());
            res.put("avatarURL", userInfo.avatarUrl);
            res.put("gender", userInfo.gender);
            res.put("mobile", userInfo.mobile);
            res.put("name", userInfo.screenName);
            res.put("screenName", userInfo.screenName);
            res.put("newUser", userInfo.newUser);

            // Connects are added only when the cache holds some. Every entry is labelled platform
            // "weixin" whatever its key, and uses the cached userId. platformScreenName prefers
            // auth.e and falls back to auth.b.
            if (userInfo.connects.size() > 0) {
                List connects = new ArrayList();
                Set<Map.Entry<String, com.ss.android.a.b.a>> entries = userInfo.connects.entrySet();
                for (Map.Entry<String, com.ss.android.a.b.a> entry: entries) {
                    com.ss.android.a.b.a auth = entry.getValue();
                    Map<String, Object> conn = new HashMap<>();

                    conn.put("platform", "weixin");
                    conn.put("profileImageURL", auth.f);
                    conn.put("platformScreenName", !TextUtils.isEmpty(auth.e) ? auth.e : auth.b);
                    conn.put("userID", userInfo.userId);
                    conn.put("platformUID", auth.g);

                    connects.add(conn);
                }

                res.put("connects", connects);
            }

        } catch (Throwable t) {
            Log.e(tag, "getUserProfile Error", t);
        }

        result.success(res);
    }



    /**
     * Registered with the SDK in the constructor. Event kinds 0 and 1 push a type-1 snapshot with
     * fresh status, session key and user ID; any other kind is ignored, as are events that arrive
     * while there is no sink.
     */
    private final b_2 accountListener = new b_2() {
        @Override
        public void a(a_2 ev) {
            switch (ev.a) {
                case 0:
                case 1:
                    if (eventSink != null) {
                        Map<String, Object> status = new HashMap<String, Object>() {{
                            put("type", 1);
                            put("status", com.bytedance.sdk.account.b.d.a().b());
                            put("profile", new HashMap() {{
                                put("sessionKey", com.bytedance.sdk.account.b.d.a().a());
                                put("userID", com.bytedance.sdk.account.b.d.a().c());
                            }});
                        }};

                        eventSink.success(status);
                    }
                    break;
                default: break;
            }
        }
    };

    /**
     * Returns null for a null context, which is why each caller checks before editing or reading.
     */
    public static SharedPreferences getPreferences(Context context)  {
        if (context != null) {
            return context.getSharedPreferences("account_user_info", Context.MODE_PRIVATE);
        }

        return null;
    }

    /**
     * False when there is no context or the flag was never written; saveUserInfo sets it, and
     * logout removes it by clearing the file.
     */
    public static boolean isLoggedIn(Context context) {
        SharedPreferences preferences = getPreferences(context);

        if (preferences != null) {
            return preferences.getBoolean("isLogin", false);
        }

        return false;
    }
}
