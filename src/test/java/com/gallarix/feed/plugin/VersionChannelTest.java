package com.gallarix.feed.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * J12: the "version" channel answers getVersion with the app's version name, and the plugin,
 * registered as an activity-result listener, installs the downloaded APK once the user allows
 * installs from this app (request 1123).
 */
@RunWith(RobolectricTestRunner.class)
public class VersionChannelTest {

    private final FlutterNativeView flutter = new FlutterNativeView();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();

    @Test
    public void getVersionAndInstallAfterThePermissionScreen() {
        VersionPlugin.register(new TestRegistrar());

        List<ByteBuffer> replies = new ArrayList<>();
        flutter.dispatchFromFlutter("version", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("getVersion", null)),
                replies::add);
        assertEquals("1.0.0", StandardMethodCodec.INSTANCE.decodeEnvelope(replies.get(0)));

        assertEquals(1, resultListeners.size());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertTrue(resultListeners.get(0).onActivityResult(1123, Activity.RESULT_OK, null));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.gallarix.feed.fileprovider/update_external/update.apk", install.getData().toString());
    }

    private class TestRegistrar implements PluginRegistry.Registrar {
        public Activity activity() { return activity; }
        public Context context() { return activity.getApplicationContext(); }
        public Context activeContext() { return activity; }
        public BinaryMessenger messenger() { return flutter; }
        public TextureRegistry textures() { return null; }
        public String lookupKeyForAsset(String asset) { return asset; }
        public String lookupKeyForAsset(String asset, String packageName) { return asset; }
        public PluginRegistry.Registrar addActivityResultListener(PluginRegistry.ActivityResultListener l) { resultListeners.add(l); return this; }
        public PluginRegistry.Registrar addViewDestroyListener(PluginRegistry.ViewDestroyListener l) { return this; }
    }
}
