package com.gallarix.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallarix.backend.LocalBackend;
import com.gallarix.base.account.LoginManager;
import com.gallarix.feed.account.ui.LoginActivity;
import com.gallarix.feed.base.media.LessonCellPlayItem;
import com.gallarix.feed.base.media.audio.AudioService;
import com.gallarix.feed.push.MessageHandler;
import com.ss.android.newmedia.message.MessageReceiverService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

/**
 * Starts the app as Android would (README: the start command). Robolectric creates the Application named in the
 * manifest; this launches the launcher activity, lets the boot run, follows each activity the app itself starts and
 * prints each screen's class and the texts it shows, dialogs included, then the device ids the push host holds.
 * -Dlaunch=later starts it as a later launch (the user agreed before); -Dagree=true taps "agree" in the consent dialog;
 * -Dlaunch=native starts LauncherActivity (the native splash, then the native main screen); -Dpush=URL then sends a push
 * message (below); -Dlesson=FILE plays a WAV file as a lesson item (below); -Dlogin=PHONE signs in on the login screen
 * (below).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WavMedia.install();
        System.out.println("== Application: " + app.getClass().getName());
        CountDownLatch booted = new CountDownLatch(1);
        ((MainApplication) app).addBootListener((observable, arg) -> booted.countDown());
        boolean bootFinished = ((MainApplication) app).bootFinish() || booted.await(20, TimeUnit.SECONDS);
        System.out.println("== Boot " + (bootFinished ? "finished" : "not finished after 20 s"));
        if ("later".equals(System.getProperty("launch"))) {
            ((MainApplication) app).setFirstInstallLaunch(false);
            // what MainApplication.onCreate runs on a later launch (the flag is set here after Robolectric made the app)
            AppInitializer.INSTANCE.initLate((MainApplication) app, true);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if ("native".equals(System.getProperty("launch"))) {
            // the native start: LauncherActivity and its splash agent, as a launcher icon starts it
            intent = new Intent(app, com.gallarix.framework.app.LauncherActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        follow(app, intent);
        System.out.println("== Push ids at the push host: " + LocalBackend.start().store().pushIds());
        if (System.getProperty("push") != null) {
            push(app, System.getProperty("push"));
        }
        if (System.getProperty("lesson") != null) {
            lesson(app, System.getProperty("lesson"));
        }
        if (System.getProperty("login") != null) {
            login(app, System.getProperty("login"));
        }
    }

    /**
     * -Dlogin=PHONE: the login screen as the mine header opens it; its modify-password link is tapped and the page
     * shown, back; then the phone typed, "get code" tapped, the code typed and "login" tapped.
     */
    private static void login(Application app, String phone) throws Exception {
        LoginManager.getInstance().login(app, "mine");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(screen);
        System.out.println("-- tap " + ((TextView) screen.findViewById(R.id.login_modify_pwd)).getText());
        screen.findViewById(R.id.login_modify_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        show(screen);
        System.out.println("-- back");
        screen.onBackPressed();
        ((TextView) screen.findViewById(R.id.login_phone)).setText(phone);
        System.out.println("-- type " + phone + ", tap " + ((TextView) screen.findViewById(R.id.login_send_code)).getText());
        screen.findViewById(R.id.login_send_code).performClick();
        System.out.println("== SMS codes sent to: " + com.bytedance.sdk.account.b.d.a().codesSentTo);
        ((TextView) screen.findViewById(R.id.login_code)).setText("1234");
        System.out.println("-- type the code 1234, tap " + ((TextView) screen.findViewById(R.id.login_button)).getText());
        screen.findViewById(R.id.login_button).performClick();
        System.out.println("== Signed in: " + LoginManager.getInstance().isLoggedIn() + ", phone "
                + LoginManager.getInstance().getUserInfo().getPhone() + (screen.isFinishing() ? ", login screen closed" : ""));
    }

    /**
     * -Dlesson=FILE: a media client connects to AudioService (the host binds it), sets the one-item timing and plays
     * a lesson item of that WAV file; its state and notification are printed while it plays and after its end.
     */
    private static void lesson(Application app, String file) throws Exception {
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        ComponentName name = new ComponentName(app, AudioService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        MediaBrowserCompat browser = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        shadowOf(Looper.getMainLooper()).idle();
        MediaControllerCompat controller = new MediaControllerCompat(app, browser.getSessionToken());
        LessonCellPlayItem item = new LessonCellPlayItem("lessons", "1");
        item.setTitle(new File(file).getName());
        item.setAudioUrl(new File(file).getAbsolutePath());
        Bundle timing = new Bundle();
        timing.putInt("player_timing_mode", 1);
        controller.getTransportControls().sendCustomAction("com.gallarix.feed.timing_set", timing);
        Bundle extras = new Bundle();
        extras.putParcelable("play_item", item);
        controller.getTransportControls().playFromMediaId(item.getLessonId(), extras);
        shadowOf(Looper.getMainLooper()).idle();
        long duration = controller.getMetadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        System.out.println("== Lesson " + item.getTitle() + ": " + state(controller) + ", duration " + duration + " ms");
        Notification shown = shadowOf(service).getLastForegroundNotification();
        if (shown != null) {
            StringBuilder buttons = new StringBuilder();
            for (Notification.Action action : shown.actions) {
                buttons.append(" [").append(action.title).append(']');
            }
            System.out.println("== Notification: " + shadowOf(shown).getContentTitle() + buttons);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(duration + 100));
        System.out.println("== After the item: " + state(controller));
    }

    private static String state(MediaControllerCompat controller) {
        PlaybackStateCompat state = controller.getPlaybackState();
        String[] names = {"none", "stopped", "paused", "playing"};
        return (state.getState() < names.length ? names[state.getState()] : "state " + state.getState())
                + ", timing mode " + state.getExtras().getInt("player_timing_mode");
    }

    /** Starts the activity of intent and each one the app starts from there. */
    private static void follow(Application app, Intent intent) throws Exception {
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            if (controller.get() instanceof FlutterActivity) {
                playFlutterSide(((FlutterActivity) controller.get()).getFlutterView());
            }
            Activity activity = controller.start().postCreate(null).resume().visible().topActivityResumed(true).get();
            // lets the screen's first requests answer
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            show(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && Boolean.getBoolean("agree")) {
                System.out.println("-- tap agree");
                dialog.findViewById(R.id.normal_single_button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * -Dpush=URL: the push stand-in sends a message that opens URL to the receiver service the boot started
     * (-Dscreen=off: while the screen is off, then the user unlocks); its notification is tapped.
     */
    private static void push(Application app, String url) throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        while (!MessageHandler.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        MessageHandler handler = Robolectric.buildService(MessageHandler.class, started).create().startCommand(0, 1).get();
        ShadowPowerManager power = shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        boolean screenOff = "off".equals(System.getProperty("screen"));
        power.setIsInteractive(!screenOff);
        MessageReceiverService.deliver(1, new JSONObject().put("id", 1).put("title", "New words")
                .put("text", "Ten new words for today").put("open_url", url).toString());
        System.out.println("== Push sent, screen " + (screenOff ? "off" : "on") + ": " + notifications.size() + " notification(s)");
        if (screenOff) {
            power.setIsInteractive(true);
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent request; (request = shadowOf(app).getNextStartedService()) != null; ) {
                if (MessageHandler.class.getName().equals(request.getComponent().getClassName())) {
                    handler.onStartCommand(request, 0, 2);
                }
            }
            System.out.println("== Unlocked: " + notifications.size() + " notification(s)");
        }
        Notification notification = notifications.getNotification("app_notify", 1);
        if (notification != null) {
            System.out.println("== Notification: " + shadowOf(notification).getContentTitle() + " / " + shadowOf(notification).getContentText());
            System.out.println("-- tap the notification");
            follow(app, shadowOf(notification.contentIntent).getSavedIntent());
        }
    }

    private static void show(Activity activity) throws ReflectiveOperationException, InterruptedException {
        System.out.println("== Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity.getIntent().getData() != null) {
            System.out.println("   url: " + activity.getIntent().getData());
        }
        print(activity.getWindow().getDecorView());
        if (activity instanceof FlutterActivity) {
            System.out.println("   channels: " + channels(((FlutterActivity) activity).getFlutterView().getFlutterNativeView()));
            listenForEvents(((FlutterActivity) activity).getFlutterView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   -- dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    /** Plays the Flutter side from its start: prints each route pushed to it (JSON) and each event it gets. */
    private static void playFlutterSide(FlutterView view) {
        view.setFlutterSideListener((channel, message, reply) -> System.out.println("flutter/navigation".equals(channel)
                ? "   route on " + channel + ": " + StandardCharsets.UTF_8.decode(message)
                : "   event on " + channel + ": " + StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
    }

    /** Plays the Flutter side listening on the app's event channel for 5 s. */
    private static void listenForEvents(FlutterView view) throws InterruptedException {
        view.dispatchFromFlutter("com.renrazo/ol_event_channel",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)), reply -> { });
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The channels that have a handler in the stand-in engine: what the Flutter side can call. */
    private static Object channels(FlutterNativeView engine) throws ReflectiveOperationException {
        Field handlers = FlutterNativeView.class.getDeclaredField("messageHandlers");
        handlers.setAccessible(true);
        return new TreeSet<>(((Map<?, ?>) handlers.get(engine)).keySet());
    }

    private static void print(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("   " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
