package com.gallarix.base.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallarix.backend.LocalBackend;
import com.gallarix.base.settings.sdk.SettingsRequestService;
import com.gallarix.base.util.PreferenceHelper;
import com.gallarix.feed.FlutterMainActivity;
import com.google.gson.JsonObject;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Collections;

/** The settings the backend stand-in serves are fetched as the Flutter host starts, reach their listener, the store and the "common" channel. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFetchTest {

    @Test
    public void servedSettingReachesListenerStoreAndChannel() throws Exception {
        JsonObject appConfig = new JsonObject();
        appConfig.addProperty("app_upgrade_dialog_pop_interval", 5);
        LocalBackend.start().store().putSetting("app_config", appConfig);
        try {
            FlutterMainActivity activity = Robolectric.buildActivity(FlutterMainActivity.class).setup().get();
            PreferenceHelper store = SettingsManager.getInstance().getSettingsStore();
            for (int i = 0; i < 100 && store.getString("app_config").isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(appConfig.toString(), store.getString("app_config"));
            assertEquals(5, AppConfigManager.INSTANCE.getUpgradePopInterval(3));
            Object[] answer = new Object[1];
            activity.getFlutterView().dispatchFromFlutter("common", StandardMethodCodec.INSTANCE.encodeMethodCall(
                    new MethodCall("getAppSettingItemByKey", Collections.singletonMap("key", "app_config"))),
                    reply -> answer[0] = StandardMethodCodec.INSTANCE.decodeEnvelope(reply));
            assertEquals(appConfig.toString(), answer[0]);
        } finally {
            LocalBackend.start().store().removeSetting("app_config");
        }
    }

    @Test
    public void failedRequestGivesNoSettings() throws Exception {
        String backend = LocalBackend.start().url();
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("ttnet.redirect", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            assertFalse(new SettingsRequestService().a().a);
        } finally {
            System.setProperty("ttnet.redirect", backend);
        }
    }
}
