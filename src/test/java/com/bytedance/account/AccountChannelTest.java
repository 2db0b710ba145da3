package com.bytedance.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.gallarix.base.account.LoginManager;
import com.gallarix.feed.FlutterMainActivity;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The account channel of the started Flutter host signs in and out through the sign-in stand-in; account_event tells each change. */
@RunWith(RobolectricTestRunner.class)
public class AccountChannelTest {

    private final FlutterMainActivity host = Robolectric.buildActivity(FlutterMainActivity.class).setup().get();

    @Test
    public void smsLoginThenLogout() {
        List<Map<?, ?>> events = new ArrayList<>();
        host.getFlutterView().setFlutterSideListener((channel, message, reply) -> {
            if (channel.equals("plugins.bytedance.io/account_event")) {
                events.add((Map<?, ?>) StandardMethodCodec.INSTANCE.decodeEnvelope(message));
            }
        });
        call("plugins.bytedance.io/account_event", "listen", null);

        Map<String, Object> args = new HashMap<>();
        args.put("phone", "13800000000");
        args.put("SMSCode", "1234");
        Map<?, ?> login = (Map<?, ?>) call("plugins.bytedance.io/account_method", "loginWithPhoneAndSMSCode", args);
        assertEquals(true, login.get("success"));
        Map<?, ?> profile = (Map<?, ?>) call("plugins.bytedance.io/account_method", "getUserProfile", null);
        assertEquals("13800000000", profile.get("mobile"));
        assertEquals(login.get("userID"), profile.get("userID"));
        assertEquals(true, call("plugins.bytedance.io/account_method", "getLoginStatus", null));
        assertTrue(AccountPlugin.isLoggedIn(host));
        assertEquals(String.valueOf(login.get("userID")), LoginManager.getInstance().getUid());
        assertTrue(CookieManager.getInstance().getCookie("https://api.service.example/ez/").contains("sessionid=" + login.get("sessionKey")));

        assertEquals(true, ((Map<?, ?>) call("plugins.bytedance.io/account_method", "logout", null)).get("success"));
        assertEquals(false, call("plugins.bytedance.io/account_method", "getLoginStatus", null));
        assertFalse(AccountPlugin.isLoggedIn(host));
        assertFalse(LoginManager.getInstance().isLoggedIn());

        assertEquals(3, events.size());
        assertEquals(0, events.get(0).get("type"));
        assertEquals(true, events.get(1).get("status"));
        assertEquals(login.get("sessionKey"), ((Map<?, ?>) events.get(1).get("profile")).get("sessionKey"));
        assertEquals(false, events.get(2).get("status"));
    }

    @Test
    public void passwordLoginSavesTheUser() {
        Map<String, Object> args = new HashMap<>();
        args.put("phone", "13900000000");
        args.put("password", "secret");
        Map<?, ?> login = (Map<?, ?>) call("plugins.bytedance.io/account_method", "loginWithPhoneAndPassword", args);
        assertEquals(true, login.get("success"));
        assertTrue(AccountPlugin.isLoggedIn(host));
        assertEquals(String.valueOf(login.get("userID")), LoginManager.getInstance().getUid());
        assertEquals("13900000000", LoginManager.getInstance().getUserInfo().getPhone());
        call("plugins.bytedance.io/account_method", "logout", null);
    }

    @Test
    public void smsCodeNeedsAPhoneNumber() {
        Map<String, Object> args = new HashMap<>();
        args.put("codeType", 24);
        args.put("bind", false);
        try {
            call("plugins.bytedance.io/account_method", "sendSMSCode", args);
            throw new AssertionError("answered success");
        } catch (FlutterException e) {
            assertEquals("1001", e.code);
            assertEquals("missing phone", e.getMessage());
        }
    }

    private Object call(String channel, String method, Object arguments) {
        Object[] answer = {"no reply"};
        host.getFlutterView().dispatchFromFlutter(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                reply -> answer[0] = reply);
        shadowOf(Looper.getMainLooper()).idle();
        return StandardMethodCodec.INSTANCE.decodeEnvelope((java.nio.ByteBuffer) answer[0]);
    }
}
