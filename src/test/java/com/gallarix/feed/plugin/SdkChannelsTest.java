package com.gallarix.feed.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.gallarix.backend.LocalBackend;
import com.gallarix.feed.FlutterMainActivity;
import com.google.gson.JsonPrimitive;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** The SDK-named channels, as the started Flutter host registers them, answering through the stand-ins and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkChannelsTest {

    private LocalBackend backend;
    private FlutterMainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        activity = Robolectric.buildActivity(FlutterMainActivity.class).setup().get();
    }

    @Test
    public void monitorAndAlog() throws Exception {
        assertEquals(false, call("monitor", "reportDartErrorDetails", args("stack", "at main()", "customData", new HashMap<>())));
        assertEquals(true, call("monitor", "uploadALog", args("scene", "feedback", "beginTime", 1000L, "endTime", 2000L)));
        assertEquals("ArgumentException", error("monitor", "uploadALog", args("scene", "feedback")));

        assertNull(call("alog", "alog_warn", args("tag", "lesson", "message", "slow frame")));
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("lesson").get(0).type);
    }

    @Test
    public void imageFetchesFromTheBackend() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        String uri = backend.store().addImage(".png", "image/png", png.toByteArray());

        Map<?, ?> image = (Map<?, ?>) call("tt_image", "fetchImage", args("url", backend.url() + "/image/" + uri));
        assertEquals(0, image.get("code"));
        assertEquals(Arrays.asList(3, 2), Arrays.asList(image.get("width"), image.get("height")));
        assertArrayEquals(png.toByteArray(), (byte[]) image.get("data"));

        assertEquals(args("code", -1, "errMsg", "url is empty"), call("tt_image", "fetchImage", args("url", "")));
        assertEquals(args("code", 0, "scale", 2.0), call("tt_image", "getScale", args("name", "web_ic_close")));
    }

    @Test
    public void networkGoesToTheBackend() throws Exception {
        backend.store().putSetting("lesson_reminder_hour", new JsonPrimitive(20));
        String server = "http://" + backend.host();

        Map<?, ?> answer = (Map<?, ?>) call("tt_network", "send", args("method", "GET", "url", server + "/service/settings/v3/"));
        assertEquals(200, answer.get("status_code"));
        assertTrue(((Map<?, ?>) answer.get("headers")).containsValue("application/json"));
        assertTrue(new String((byte[]) answer.get("body"), StandardCharsets.UTF_8).contains("\"lesson_reminder_hour\":20"));

        Map<?, ?> failed = (Map<?, ?>) call("tt_network", "send", args("method", "GET", "url", server + "/no/such/api"));
        assertEquals(Arrays.asList(-1, 404), Arrays.asList(failed.get("code"), failed.get("status_code")));

        Map<?, ?> upload = (Map<?, ?>) call("tt_network", "postMultiPart", args("url", server + "/ezf/client/v1/uploadImage",
                "binaryParts", Collections.singletonList(args("key", "image", "data", new byte[]{1, 2}, "mimeType", "image/png", "fileName", "a.png"))));
        Matcher uri = Pattern.compile("feedback/\\d+").matcher(new String((byte[]) upload.get("body"), StandardCharsets.UTF_8));
        assertTrue(uri.find());
        Map<?, ?> download = (Map<?, ?>) call("tt_network", "downloadFile",
                args("url", server + "/image/" + uri.group(), "fileName", "a.png", "path", "images"));
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(new File((String) download.get("tempFilePath")).toPath()));
    }

    @Test
    public void wsChannelRelaysThroughTheBackend() throws Exception {
        assertEquals("ChannelInfo is Null", error("plugins.flutter.io/wschannel", "connect", null));

        List<Map<?, ?>> events = new ArrayList<>();
        activity.getFlutterView().setFlutterSideListener((channel, message, reply) ->
                events.add((Map<?, ?>) StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        call("plugins.flutter.io/wschannel.event", "listen", null);
        call("plugins.flutter.io/wschannel", "configure", args("configuration_struct", args("access_key", "k", "app_id", 1638,
                "fpid", 9, "device_id", "d1", "install_id", "i1", "app_version", 100, "urls", Collections.singletonList(backend.wsUrl()))));
        call("plugins.flutter.io/wschannel", "connect", null);
        waitFor(events, 1);
        assertEquals("connection_changed_event", events.get(0).get("event_name"));
        assertEquals(args("result", args("isConnected", true)), call("plugins.flutter.io/wschannel", "isConnected", null));

        assertEquals(args("result", args("success", true)), call("plugins.flutter.io/wschannel", "sendPayload", args("message_struct",
                args("service", 2, "method", 1, "payload", "hello".getBytes(StandardCharsets.UTF_8), "payload_type", "text", "payload_encoding", "utf-8"))));
        waitFor(events, 2);
        Map<?, ?> received = (Map<?, ?>) events.get(1).get("value");
        assertEquals("receive_message_event", events.get(1).get("event_name"));
        assertEquals("hello", new String((byte[]) received.get("payload"), StandardCharsets.UTF_8));
        assertEquals(1L, received.get("log_id"));
    }

    private static void waitFor(List<?> events, int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    private Object call(String channel, String method, Object arguments) throws InterruptedException {
        return call(channel, method, arguments, true);
    }

    private Object call(String channel, String method, Object arguments, boolean answered) throws InterruptedException {
        List<ByteBuffer> replies = new ArrayList<>();
        activity.getFlutterView().dispatchFromFlutter(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), replies::add);
        for (int i = 0; i < 500 && answered && replies.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(answered, !replies.isEmpty());
        return answered ? StandardMethodCodec.INSTANCE.decodeEnvelope(replies.get(0)) : null;
    }

    private String error(String channel, String method, Object arguments) throws InterruptedException {
        try {
            call(channel, method, arguments);
        } catch (FlutterException e) {
            return e.code;
        }
        throw new AssertionError("no error from " + method);
    }

    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
