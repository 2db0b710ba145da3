package com.gallarix.feed.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallarix.backend.LocalBackend;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * J12: the "version" channel answers getVersion with the app's version name, and hasNewVersion with what the
 * backend stand-in's update check offers.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionChannelTest {

    private final FlutterActivity host = Robolectric.buildActivity(FlutterActivity.class).setup().get();

    @Test
    public void getVersion() {
        VersionPlugin.register(host.registrarFor("com.gallarix.feed.plugin.VersionPlugin"));

        List<ByteBuffer> replies = new ArrayList<>();
        host.getFlutterView().dispatchFromFlutter("version", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("getVersion", null)),
                replies::add);
        assertEquals("1.0.0", StandardMethodCodec.INSTANCE.decodeEnvelope(replies.get(0)));
    }

    @Test
    public void hasNewVersionAsksTheBackend() throws Exception {
        VersionPlugin.register(host.registrarFor("com.gallarix.feed.plugin.VersionPlugin"));
        assertEquals(false, hasNewVersion());

        LocalBackend.start().store().publish(2, "1.1.0", "更稳定的锁屏", "APK".getBytes(StandardCharsets.UTF_8));
        assertEquals(true, hasNewVersion());
    }

    private Object hasNewVersion() throws InterruptedException {
        List<ByteBuffer> replies = new ArrayList<>();
        host.getFlutterView().dispatchFromFlutter("version", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("hasNewVersion", null)),
                replies::add);
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(!replies.isEmpty());
        return StandardMethodCodec.INSTANCE.decodeEnvelope(replies.get(0));
    }
}
