package com.gallarix.feed.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.gallarix.backend.LocalBackend;
import com.gallarix.base.update.UpdateDialog;
import com.gallarix.feed.FlutterMainActivity;
import com.gallarix.feed.R;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The "version" channel answers getVersion with the app's version name, and hasNewVersion with what the
 * backend stand-in's update check offers (only a release newer than the app); a forced release's dialog has no "later".
 */
@RunWith(RobolectricTestRunner.class)
public class VersionChannelTest {

    private final FlutterMainActivity host = Robolectric.buildActivity(FlutterMainActivity.class).setup().get();

    @Test
    public void getVersion() {

        List<ByteBuffer> replies = new ArrayList<>();
        host.getFlutterView().dispatchFromFlutter("version", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("getVersion", null)),
                replies::add);
        assertEquals("1.0.0", StandardMethodCodec.INSTANCE.decodeEnvelope(replies.get(0)));
    }

    @Test
    public void hasNewVersionAsksTheBackend() throws Exception {
        assertEquals(false, hasNewVersion());

        LocalBackend.start().store().publish(900, "0.9.0", "旧版本", "APK".getBytes(StandardCharsets.UTF_8), false);
        assertEquals(false, hasNewVersion());   // older than the app's update version code 1000

        LocalBackend.start().store().publish(1100, "1.1.0", "更稳定的锁屏", "APK".getBytes(StandardCharsets.UTF_8), false);
        assertEquals(true, hasNewVersion());
    }

    @Test
    public void forcedUpdateDialogHasNoLater() throws Exception {
        LocalBackend.start().store().publish(1200, "1.2.0", "必须升级", "APK".getBytes(StandardCharsets.UTF_8), true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);   // the host checks 2 s after start
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof UpdateDialog); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.later).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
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
