package com.gallarix.feed.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.gallarix.framework.utils.ActivityStackHelper;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.view.FlutterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J5, J7, J9, J10, J11: the app's channels, registered on a Flutter activity and called from the Flutter side. */
@RunWith(RobolectricTestRunner.class)
public class PluginChannelsTest {

    private FlutterActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
    }

    @Test
    public void dataCenterStoresStringsAndInts() {
        DataCenterPlugin.register(activity.registrarFor("com.gallarix.feed.plugin.DataCenterPlugin"));
        assertEquals("putString result:true", call("data_center", "putString", args("key", "k", "value", "v")));
        assertEquals("v", call("data_center", "getString", args("key", "k")));
        assertEquals("putInt result:true", call("data_center", "putInt", args("key", "n", "value", 7)));
        assertEquals(7, call("data_center", "getInt", args("key", "n")));
        assertEquals(7, DataCenterPlugin.getInstance().getIntValue("n", 0));
        assertEquals("putStringExternal result:false", call("data_center", "putStringExternal", args("key", "new_landing_shown_ver", "value", "2")));
        assertEquals("", call("data_center", "getStringExternal", args("key", "new_landing_shown_ver")));
    }

    @Test
    public void projectModeSwitchesServerAndNewUserMode() {
        DebugPlugin.register(activity.registrarFor("com.gallarix.feed.plugin.DebugPlugin"));
        assertFalse(DebugPlugin.isServerHostChanged());
        assertEquals(true, call("project_mode", "switchServer", "test.host.example"));
        assertEquals("test.host.example", call("project_mode", "getServerHost", null));
        assertTrue(DebugPlugin.isServerHostChanged());
        assertEquals(true, call("project_mode", "switchNewUserMode", true));
        assertEquals(true, call("project_mode", "isNewUserMode", null));
        Map<?, ?> info = (Map<?, ?>) call("project_mode", "getBuildInfo", null);
        assertEquals("100", info.get("ss_version_code"));
        assertEquals("1000", info.get("update_version_code"));
    }

    @Test
    public void notificationStatusAndSettings() {
        // The app agent, which registers the activity stack, is made once per process: on a later
        // test's application it is registered here, so the stack's top is this test's activity.
        activity.getApplication().registerActivityLifecycleCallbacks(ActivityStackHelper.getInstance());
        activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        NotificationPlugin.register(activity.registrarFor("com.gallarix.feed.plugin.NotificationPlugin"));
        assertEquals(1, call("notification", "hasPermission", null));
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(0, call("notification", "hasPermission", null));
        call("notification", "openNotificationSetting", null);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void appPermissionChecksAndOpensSettings() {
        AppPermissionHandler.register(activity.registrarFor("com.gallarix.feed.plugin.AppPermissionPlugin"));
        assertEquals(false, call("app_permission", "check_permission", args("permissionName", "backgrounder_permission")));
        shadowOf(activity.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        assertEquals(true, call("app_permission", "check_permission", args("permissionName", "backgrounder_permission")));
        assertEquals(false, call("app_permission", "check_permission_lock_screen", null));
        call("app_permission", "entry_system_setting", null);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        call("app_permission", "enter_rom_floatingwindow", null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void deviceIdReachesTheEventChannel() {
        FlutterView view = activity.getFlutterView();
        List<Object> events = new ArrayList<>();
        view.setFlutterSideListener((channel, message, reply) -> events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        EventChannelManager.getInstance().attach(view);
        EventChannelManager.getInstance().sendDeviceId("42");   // kept until the Flutter side listens
        call("com.renrazo/ol_event_channel", "listen", null);
        shadowOf(Looper.getMainLooper()).idle();
        EventChannelManager.getInstance().sendDeviceId("43");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
        assertEquals("42", ((Map<?, ?>) events.get(0)).get("deviceId"));
        assertEquals("43", ((Map<?, ?>) events.get(1)).get("deviceId"));
        EventChannelManager.getInstance().detach();
    }

    private Object call(String channel, String method, Object arguments) {
        Object[] answer = {"no reply"};
        activity.getFlutterView().dispatchFromFlutter(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                reply -> answer[0] = reply == null ? null : StandardMethodCodec.INSTANCE.decodeEnvelope(reply));
        return answer[0];
    }

    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
