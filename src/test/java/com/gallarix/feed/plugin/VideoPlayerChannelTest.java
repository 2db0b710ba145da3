package com.gallarix.feed.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallarix.backend.LocalBackend;
import com.gallarix.backend.VideoRoutes;
import com.gallarix.feed.FlutterMainActivity;
import com.gallarix.feed.WavMedia;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** flutter.io/videoPlayer as FlutterMainActivity registers it, with the player's and the preloads' events. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerChannelTest {
    private static final String CHANNEL = "flutter.io/videoPlayer";

    private FlutterMainActivity activity;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        LocalBackend.start();
        WavMedia.install();
        activity = Robolectric.buildActivity(FlutterMainActivity.class).setup().get();
        activity.getFlutterView().getFlutterNativeView().setFlutterSideListener((channel, message, reply) -> {
            if (channel.startsWith(CHANNEL)) {
                Object event;
                try {
                    event = StandardMethodCodec.INSTANCE.decodeEnvelope(message);
                } catch (FlutterException e) {
                    event = "error " + e.code;
                }
                events.add(channel.substring(CHANNEL.length()) + " " + (event instanceof Map ? new TreeMap<>((Map<?, ?>) event) : event));
            }
            reply.reply(null);
        });
    }

    @Test
    public void playsAFileAndAnswersItsPosition() throws Exception {
        File tone = new File(activity.getCacheDir(), "tone.wav");
        Files.write(tone.toPath(), VideoRoutes.wav(1200, 440));
        assertNull(call("init", null));
        Map<?, ?> created = (Map<?, ?>) call("create", args("type", "file", "uri", tone.getPath()));
        assertEquals(false, created.get("isSystemPlayer"));
        Object id = created.get("textureId");
        call(CHANNEL + "/videoEvents" + id, "listen", null);

        call("play", args("textureId", id));
        await(() -> events.contains("/videoEvents" + id + " {duration=1200, event=initialized, height=0, width=0}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(500, call("position", args("textureId", id)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(events.contains("/videoEvents" + id + " {event=completed, isLoop=false}"));

        assertNull(call("dispose", args("textureId", id)));
        assertNull(call("position", args("textureId", id)));
    }

    @Test
    public void aVideoIdTheServerDoesNotKnowEndsInAVideoError() throws Exception {
        Object id = ((Map<?, ?>) call("create", args("type", "videoId", "videoId", "v_unknown"))).get("textureId");
        call(CHANNEL + "/videoEvents" + id, "listen", null);
        call("play", args("textureId", id));
        await(() -> events.contains("/videoEvents" + id + " error VideoError"));
    }

    @Test
    public void preloadsAndCancelsByVideoId() throws Exception {
        call(CHANNEL + "/videoEventsPreload", "listen", null);
        File cache = new File(activity.getCacheDir(), "mediacache");
        assertNull(call("preloadByVideoIdAndUrls", args("videoId", "v_brave_us")));
        await(() -> events.contains("/videoEventsPreload {event=preloadSuccess}"));
        assertEquals(1, cache.list().length);

        // loaded, but cancelled before the engine reports it
        call("preloadByVideoIdAndUrls", args("videoId", "v_journey_uk"));
        for (int i = 0; i < 500 && cache.list().length < 2; i++) {
            Thread.sleep(10);
        }
        assertNull(call("cancelPreloadByVideoIdAndUrls", args("videoId", "v_journey_uk")));
        await(() -> events.contains("/videoEventsPreload {event=preloadFail}"));
    }

    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return args;
    }

    private Object call(String method, Object arguments) {
        return call(CHANNEL, method, arguments);
    }

    private Object call(String channel, String method, Object arguments) {
        Object[] answer = {"no reply"};
        activity.getFlutterView().dispatchFromFlutter(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                reply -> answer[0] = StandardMethodCodec.INSTANCE.decodeEnvelope(reply));
        return answer[0];
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
