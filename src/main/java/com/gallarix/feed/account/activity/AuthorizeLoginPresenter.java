package com.gallarix.feed.account.activity;

import android.app.Activity;
import android.content.Context;

import com.bytedance.account.WechatAuthHelper;
import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.bytedance.sdk.account.api.a.a;
import com.bytedance.sdk.account.api.a.e;
import com.gallarix.base.account.LoginManager;
import com.gallarix.base.account.UserEntity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Presenter of the authorize-login screen: asks WeChat for an auth code (its reply comes back
 * through wxapi.WXEntryActivity to WechatAuthHelper), signs in with it through the account SDK on
 * the platform the screen's login_platform extra names, keeps the user in LoginManager and closes
 * the screen. A request WeChat does not take, a cancel or a refused sign-in close it too.
 */
public class AuthorizeLoginPresenter extends MvpPresenter {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public AuthorizeLoginPresenter(Context context) {
        super(context);
        final Activity activity = (Activity) context;
        final String platform = activity.getIntent().getStringExtra("login_platform");
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
        boolean sent = WechatAuthHelper.getInstance().authorize(api, "snsapi_userinfo", "wx_state",
                new WechatAuthHelper.AuthCallback() {
                    @Override
                    public void onSuccess(String code) {
                        signIn(activity, platform, code);
                    }

                    @Override
                    public void onCancel() {
                        activity.finish();
                    }
                });
        api.detach();
        if (!sent) {
            activity.finish();
        }
    }

    private static void signIn(final Activity activity, String platform, String code) {
        com.bytedance.sdk.account.b.d.c(activity).a(APP_ID, platform, code, 0, null, new a<e>() {
            @Override
            public void a(e response) {
                if (response.a) {
                    UserEntity user = new UserEntity();
                    user.setUserId(String.valueOf(response.f.d()));
                    user.setSessionKey(com.bytedance.sdk.account.b.d.a().a());
                    LoginManager.getInstance().login(user);
                }
                activity.finish();
            }
        });
    }
}
