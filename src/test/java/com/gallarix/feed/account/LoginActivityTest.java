package com.gallarix.feed.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.net.Uri;
import android.os.Looper;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallarix.base.account.LoginManager;
import com.gallarix.feed.R;
import com.gallarix.feed.account.activity.AuthorizeLoginActivity;
import com.gallarix.feed.account.ui.LoginActivity;
import com.gallarix.feed.account.widget.LoginPlatformSelectLayout;
import com.gallarix.feed.account.widget.BindMobileConflictAccountItem;
import com.gallarix.feed.account.ui.LoginFragment;
import com.gallarix.feed.account.ui.ModifyPwdFragment;
import com.gallarix.feed.mine.widget.MineAccountInfo;
import com.gallarix.feed.wxapi.WXEntryActivity;
import com.renrazo.middleware.share.ShareChannelTest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The login screen on its two routes, the password changed by SMS code, the login code sent; WeChat sign-in from the platform row; SMS sign-in through the account SDK stand-in, refused without a code; the mine header. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .setData(Uri.parse("olschema1638://account" + path)).putExtra("from", "mine");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void modifyPasswordSendsTheCodeSetsThePasswordThenTheLoginPageFollows() {
        LoginActivity activity = open("/modifypwd");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ModifyPwdFragment);
        ((EditText) activity.findViewById(R.id.modify_phone)).setText("13800000000");
        activity.findViewById(R.id.modify_send_code).performClick();
        ((EditText) activity.findViewById(R.id.modify_password)).setText("new-secret");
        activity.findViewById(R.id.modify_button).performClick();
        TextView error = activity.findViewById(R.id.modify_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("missing code", error.getText().toString());

        ((EditText) activity.findViewById(R.id.modify_code)).setText("1234");
        activity.findViewById(R.id.modify_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void modifyPasswordLinkWithoutExtrasOpensItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .setData(Uri.parse("olschema1638://account/modifypwd"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ModifyPwdFragment);
    }

    @Test
    public void smsLoginSendsTheCodeIsRefusedWithoutItThenSignsIn() {
        List<String> codesSentTo = com.bytedance.sdk.account.b.d.a().codesSentTo;
        LoginActivity activity = open("/login");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);
        activity.findViewById(R.id.login_modify_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ModifyPwdFragment);
        // the page the link opens sends its own code
        ((EditText) activity.findViewById(R.id.modify_phone)).setText("13900000000");
        View modifySendCode = activity.findViewById(R.id.modify_send_code);
        assertEquals(View.VISIBLE, modifySendCode.getVisibility());
        modifySendCode.performClick();
        assertEquals("13900000000", codesSentTo.get(codesSentTo.size() - 1));
        activity.onBackPressed();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // no phone: the SDK's message; then the code goes to the phone typed
        TextView error = activity.findViewById(R.id.login_error);
        activity.findViewById(R.id.login_send_code).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("missing phone", error.getText().toString());
        ((EditText) activity.findViewById(R.id.login_phone)).setText("13800000000");
        activity.findViewById(R.id.login_send_code).performClick();
        assertEquals("13800000000", codesSentTo.get(codesSentTo.size() - 1));
        assertEquals(View.GONE, error.getVisibility());

        activity.findViewById(R.id.login_button).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString(), error.getText().toString().contains("code"));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.login_code)).setText("1234");
        activity.findViewById(R.id.login_button).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("13800000000", LoginManager.getInstance().getUserInfo().getPhone());
    }

    @Test
    public void mineHeaderOpensLoginOrTheProfileSchema() {
        Application app = RuntimeEnvironment.getApplication();
        MineAccountInfo header = (MineAccountInfo) LayoutInflater.from(app).inflate(R.layout.mine_account_info, null);
        header.updateInfo(false, null, null);
        header.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        header.updateInfo(true, "13800000000", null);
        assertEquals("13800000000", ((TextView) header.findViewById(R.id.account_title)).getText().toString());
        header.performClick();
        assertEquals(Uri.parse("olschema1638://profile/setting"), shadowOf(app).getNextStartedActivity().getData());

        // the conflict card builds from its layout, its checkbox toggled by code only
        View card = new BindMobileConflictAccountItem(app);
        card.findViewById(R.id.select_cb).performClick();
        assertFalse(((android.widget.CheckBox) card.findViewById(R.id.select_cb)).isChecked());
    }

    @Test
    public void weChatItemOpensAuthorizeLoginAndWeChatsCodeSignsIn() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(ShareChannelTest.WECHAT_SIGNATURE)};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        LoginManager.getInstance().logout(); // the singleton outlives each test's application

        new LoginPlatformSelectLayout(Robolectric.setupActivity(Activity.class)).getChildAt(0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("weixin", started.getStringExtra("login_platform"));
        AuthorizeLoginActivity screen = Robolectric.buildActivity(AuthorizeLoginActivity.class, started).setup().get();
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(screen.isFinishing());

        // WeChat answers the auth request with a code, to the app's wxapi entry activity
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "wx-code-1";
        MMessageActV2.Args reply = new MMessageActV2.Args();
        reply.targetPkgName = app.getPackageName();
        reply.content = "weixin://sendresp";
        reply.bundle = new Bundle();
        auth.toBundle(reply.bundle);
        reply.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, reply);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(screen.isFinishing());
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }
}
