package com.gallarix.feed.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.gallarix.backend.LocalBackend;
import com.gallarix.feed.FlutterMainActivity;
import com.gallarix.feed.MainApplication;
import com.gallarix.framework.utils.ActivityStackHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.view.FlutterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The app's channels, as the Flutter host registers them, called from the Flutter side. */
@RunWith(RobolectricTestRunner.class)
public class PluginChannelsTest {

    private FlutterMainActivity activity;

    @Before
    public void setUp() {
        // The app agent, which registers the activity stack, is made once per process: on a later
        // test's application it is registered here, so the stack's top is this test's activity.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityStackHelper.getInstance());
        activity = Robolectric.buildActivity(FlutterMainActivity.class).setup().get();
    }

    @Test
    public void dataCenterStoresStringsAndInts() {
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
        assertEquals(1, call("notification", "hasPermission", null));
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(0, call("notification", "hasPermission", null));
        call("notification", "openNotificationSetting", null);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void commonAnswersParamsSettingsPathsAndApps() {
        Map<?, ?> params = (Map<?, ?>) call("common", "getNetworkCommonParams", null);
        assertEquals("2", params.get("ezf_version"));
        assertEquals("openvideo", params.get("appkey"));
        assertEquals("android", params.get("device_platform"));
        assertEquals("", ((Map<?, ?>) call("common", "getAppInfo", null)).get("sid"));
        assertEquals("[]", ((Map<?, ?>) call("common", "getFeedbackParams", null)).get("plugin"));
        assertEquals("", call("common", "getAppSettingItemByKey", args("key", "app_config")));
        assertNull(call("common", "getAppSettingItemByKey", args("key", "other")));
        assertEquals(false, call("common", "is_wechat_installed", null));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        assertEquals(true, call("common", "is_wechat_installed", null));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String path = (String) call("common", "get_image_path", args("image_name", "shot"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "cutScreen/shot.jpg").getAbsolutePath(), path);
        assertEquals(true, call("common", "notify_gallery", args("image_path", path)));
    }

    @Test
    public void appPermissionChecksAndOpensSettings() {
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

    @Test
    public void preLoadImageAnswersWhetherTheImageCameIn() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        CountDownLatch booted = new CountDownLatch(1);
        app.addBootListener((observable, arg) -> booted.countDown());
        assertTrue("Fresco is set up by the boot", app.bootFinish() || booted.await(20, TimeUnit.SECONDS));
        LocalBackend backend = LocalBackend.start();
        String served = backend.url() + "/image/" + backend.store().addImage(".png", "image/png", png());
        assertEquals(true, call("common", "pre_load_image", args("image_url", served)));
        assertEquals(false, call("common", "pre_load_image", args("image_url", backend.url() + "/image/none.png")));
    }

    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private Object call(String channel, String method, Object arguments) {
        Object[] answer = {"no reply"};
        activity.getFlutterView().dispatchFromFlutter(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                reply -> answer[0] = reply == null ? null : StandardMethodCodec.INSTANCE.decodeEnvelope(reply));
        // an answer from another thread comes through the main looper (the clock stands still meanwhile)
        for (int i = 0; i < 500 && "no reply".equals(answer[0]); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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
