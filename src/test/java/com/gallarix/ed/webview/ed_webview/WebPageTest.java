package com.gallarix.ed.webview.ed_webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.gallarix.ed.webview.bridge.JsMessageHandler;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The "ed_webview" channel opens WebActivity; the page goes back, closes and answers its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static final StandardMethodCodec CODEC = StandardMethodCodec.INSTANCE;

    @Test
    public void openWebViewStartsWebActivityAndReplies() {
        FlutterActivity flutter = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        WebViewPlugin.registerWith(flutter.registrarFor("ed_webview"));
        Map<String, Object> args = new HashMap<>();
        args.put("web_url", "https://example.com/agreement.html");
        args.put("close_call_back", "onWebClosed");
        args.put("isDebugMode", false);
        List<ByteBuffer> replies = new ArrayList<>();
        flutter.getFlutterView().dispatchFromFlutter("ed_webview",
                CODEC.encodeMethodCall(new MethodCall("open_web_view", args)), replies::add);

        assertNull(CODEC.decodeEnvelope(replies.get(0)));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/agreement.html", started.getStringExtra("web_url"));
        assertEquals("onWebClosed", started.getStringExtra("close_call_back"));
    }

    @Test
    public void pageLoadsGoesBackClosesAndAnswersTheBridge() {
        FlutterActivity flutter = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        List<MethodCall> toFlutter = new ArrayList<>();
        flutter.getFlutterView().setFlutterSideListener((channel, message, reply) -> toFlutter.add(CODEC.decodeMethodCall(message)));
        WebViewPlugin.registerWith(flutter.registrarFor("ed_webview"));

        WebActivity page = start();
        WebView webView = page.findViewById(R.id.wv_web);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://example.com/a.html", shadow.getLastLoadedUrl());

        shadow.pushEntryToHistory("https://example.com/a.html");   // the page then follows a link
        shadow.pushEntryToHistory("https://example.com/b.html");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
        assertEquals("onWebClosed", toFlutter.get(0).method);
        assertEquals("view.close", toFlutter.get(0).arguments);

        WebActivity second = start();
        WebView secondView = second.findViewById(R.id.wv_web);
        JsMessageHandler bridge = (JsMessageHandler) shadowOf(secondView).getJavascriptInterface("JS2NativeBridge");
        bridge._handleMessageFromJS("{\"__callback_id\":\"7\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(secondView).getLastEvaluatedJavascript().contains("\"code\":-3"));
        bridge._handleMessageFromJS("{\"bridgeName\":\"view.close\",\"__callback_id\":\"8\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
    }

    private WebActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("web_url", "https://example.com/a.html")
                .putExtra("close_call_back", "onWebClosed");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent);
        return controller.setup().get();
    }
}
