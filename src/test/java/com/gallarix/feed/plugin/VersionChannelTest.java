package com.gallarix.feed.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.gallarix.backend.LocalBackend;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.TextureRegistry;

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

    private final FlutterNativeView flutter = new FlutterNativeView();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void getVersion() {
        VersionPlugin.register(new TestRegistrar());

        List<ByteBuffer> replies = new ArrayList<>();
        flutter.dispatchFromFlutter("version", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("getVersion", null)),
                replies::add);
        assertEquals("1.0.0", StandardMethodCodec.INSTANCE.decodeEnvelope(replies.get(0)));
    }

    @Test
    public void hasNewVersionAsksTheBackend() throws Exception {
        VersionPlugin.register(new TestRegistrar());
        assertEquals(false, hasNewVersion());

        LocalBackend.start().store().publish(2, "1.1.0", "更稳定的锁屏", "APK".getBytes(StandardCharsets.UTF_8));
        assertEquals(true, hasNewVersion());
    }

    private Object hasNewVersion() throws InterruptedException {
        List<ByteBuffer> replies = new ArrayList<>();
        flutter.dispatchFromFlutter("version", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("hasNewVersion", null)),
                replies::add);
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(!replies.isEmpty());
        return StandardMethodCodec.INSTANCE.decodeEnvelope(replies.get(0));
    }

    private class TestRegistrar implements PluginRegistry.Registrar {
        public Activity activity() { return activity; }
        public Context context() { return activity.getApplicationContext(); }
        public Context activeContext() { return activity; }
        public BinaryMessenger messenger() { return flutter; }
        public TextureRegistry textures() { return null; }
        public String lookupKeyForAsset(String asset) { return asset; }
        public String lookupKeyForAsset(String asset, String packageName) { return asset; }
        public PluginRegistry.Registrar addActivityResultListener(PluginRegistry.ActivityResultListener l) { return this; }
        public PluginRegistry.Registrar addViewDestroyListener(PluginRegistry.ViewDestroyListener l) { return this; }
    }
}
