package com.gallarix.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;

import com.gallarix.backend.LocalBackend;
import com.gallarix.base.util.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

/**
 * The Flutter host registers the app's channels, adds its shortcut, caches the lock-screen words, hands the device id
 * on, routes deep links, and a second instance closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterMainActivityTest {

    @Test
    public void hostsTheChannelsAndRoutesDeepLinks() throws InterruptedException {
        ActivityController<FlutterMainActivity> controller = Robolectric.buildActivity(FlutterMainActivity.class).setup();
        FlutterMainActivity activity = controller.get();
        Map<String, Object> args = new HashMap<>();
        args.put("key", "level");
        args.put("value", "B1");
        call(activity, "data_center", "putString", args);
        args.remove("value");
        assertEquals("B1", call(activity, "data_center", "getString", args));

        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        assertEquals("dynamic_shortcut_1", shortcuts.getDynamicShortcuts().get(0).getId());

        // the lock-screen words come from the backend stand-in and are cached for the lock screen
        PreferenceHelper prefs = PreferenceHelper.getInstance(activity);
        for (int i = 0; i < 100 && prefs.getStringList("key_lock_screen_cache_data") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(prefs.getStringList("key_lock_screen_cache_data").isEmpty());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("olschema1638://detail?group_id=7"));
        controller.newIntent(link);
        assertNull(link.getData());
    }

    @Test
    public void deviceIdTheBackendIssuedReachesTheEventChannel() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.setFirstInstallLaunch(false);
        AppInitializer.INSTANCE.initLate(app, true);   // as MainApplication.onCreate runs it on a later launch
        FlutterMainActivity activity = Robolectric.buildActivity(FlutterMainActivity.class).setup().get();
        List<Object> events = new ArrayList<>();
        activity.getFlutterView().setFlutterSideListener((channel, message, reply) ->
                events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        call(activity, "com.renrazo/ol_event_channel", "listen", null);
        // the id the backend holds for this app's client; an id that an earlier test's app left pending may come first
        String clientId = app.getSharedPreferences("device_register", 0).getString("clientudid", null);
        Map<String, String> issued = Map.of("deviceId", LocalBackend.start().store().registerDevice(clientId)[0]);
        for (int i = 0; i < 200 && !events.contains(issued); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.contains(issued));
    }

    @Test
    public void deepLinkReachesTheFlutterSideAsARoute() throws Exception {
        // the deep link as MainActivity hands it on
        Intent link = new Intent(RuntimeEnvironment.getApplication(), FlutterMainActivity.class)
                .setData(Uri.parse("olschema1638://search?keyword=kite"));
        ActivityController<FlutterMainActivity> controller = Robolectric.buildActivity(FlutterMainActivity.class, link).create();
        List<String> routes = new ArrayList<>();
        controller.get().getFlutterView().setFlutterSideListener((channel, message, reply) -> {
            if ("flutter/navigation".equals(channel)) {
                routes.add(StandardCharsets.UTF_8.decode(message).toString());
            }
        });
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, routes.size());
        JSONObject route = new JSONObject(routes.get(0));
        assertEquals("pushRoute", route.getString("method"));
        assertEquals("olschema1638://search?keyword=kite", route.getString("args"));
    }

    @Test
    public void secondInstanceFinishes() {
        ActivityController<FlutterMainActivity> controller = Robolectric.buildActivity(FlutterMainActivity.class);
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        assertTrue(controller.get().isFinishing());
    }

    private static Object call(FlutterMainActivity activity, String channel, String method, Object arguments) {
        Object[] answer = new Object[1];
        activity.getFlutterView().dispatchFromFlutter(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                reply -> answer[0] = StandardMethodCodec.INSTANCE.decodeEnvelope(reply));
        return answer[0];
    }
}
