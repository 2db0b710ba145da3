package com.renrazo.middleware.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.gallarix.backend.LocalBackend;
import com.gallarix.feed.FlutterMainActivity;
import com.gallarix.feed.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** do_share of the started Flutter host goes to WeChat (its reply comes back through WXEntryActivity) or to QQ (its activity result). */
@RunWith(RobolectricTestRunner.class)
public class ShareChannelTest {

    /** The certificate WeChat is signed with, as the WeChat SDK checks it. */
    public static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private final FlutterMainActivity host = Robolectric.buildActivity(FlutterMainActivity.class).setup().get();

    @Test
    public void webPageToWeChatAnswersWeChatsReply() throws InterruptedException {
        install("com.tencent.mm", new Signature(WECHAT_SIGNATURE));
        ByteBuffer[] answer = share(0, 4, "webUrl", "https://example.org/lesson/1", "title", "Lesson 1");
        Intent toWeChat = awaitWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        // WeChat answers as its SDK sends a reply: to the app's wxapi entry activity
        Bundle resp = new Bundle();
        new SendMessageToWX.Resp(resp).toBundle(resp);
        resp.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args reply = new MMessageActV2.Args();
        reply.targetPkgName = host.getPackageName();
        reply.content = "weixin://sendresp";
        reply.bundle = resp;
        MMessageActV2.send(host, reply);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(host.getApplication()).getNextStartedActivity()).setup();
        assertEquals("success", StandardMethodCodec.INSTANCE.decodeEnvelope(answer[0]));
    }

    @Test
    public void imageToWeChatIsDownloadedFirst() throws Exception {
        install("com.tencent.mm", new Signature(WECHAT_SIGNATURE));
        Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        LocalBackend backend = LocalBackend.start();
        String uri = backend.store().addImage(".png", "image/png", png.toByteArray());
        share(0, 1, "imgUrl", backend.url() + "/image/" + uri);
        Intent toWeChat = awaitWeChat();
        assertTrue(new File(toWeChat.getStringExtra("_wximageobject_imagePath")).isFile());
    }

    @Test
    public void imageToQQAnswersQQsResult() {
        install("com.tencent.mobileqq", null);
        ByteBuffer[] answer = share(2, 1, "imgUrl", "/sdcard/lesson.png");
        ShadowActivity.IntentForResult toQQ = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(10103, toQQ.requestCode);
        assertEquals("/sdcard/lesson.png", toQQ.intent.getStringExtra("imageLocalUrl"));
        shadowOf(host).receiveResult(toQQ.intent, Activity.RESULT_OK, new Intent());
        assertEquals("success", StandardMethodCodec.INSTANCE.decodeEnvelope(answer[0]));
    }

    @Test(expected = FlutterException.class)
    public void unknownShareTypeIsAnError() {
        StandardMethodCodec.INSTANCE.decodeEnvelope(share(7, 4)[0]);
    }

    private Intent awaitWeChat() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            Intent started = shadowOf(host.getApplication()).getNextStartedActivity();
            if (started != null && "com.tencent.mm".equals(started.getComponent().getPackageName())) {
                return started;
            }
        }
        throw new AssertionError("nothing sent to WeChat");
    }

    private void install(String packageName, Signature signature) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.signatures = new Signature[]{signature};
        shadowOf(host.getPackageManager()).installPackage(app);
    }

    private ByteBuffer[] share(int shareType, int contentType, String... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        args.put("shareType", shareType);
        args.put("contentType", contentType);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        ByteBuffer[] answer = new ByteBuffer[1];
        host.getFlutterView().dispatchFromFlutter("share", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("do_share", args)),
                reply -> answer[0] = reply);
        return answer;
    }
}
