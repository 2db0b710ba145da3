package com.gallarix.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.flutter.app.FlutterActivity;
import io.flutter.view.FlutterNativeView;

/**
 * Starts the app as Android would (README: the start command). Robolectric creates the Application named in the
 * manifest; this launches the launcher activity, lets the boot run, follows each activity the app itself starts and
 * prints each screen's class and the texts it shows, dialogs included.
 * -Dlaunch=later starts it as a later launch (the user agreed before); -Dagree=true taps "agree" in the consent dialog;
 * -Dlaunch=native starts LauncherActivity (the native splash, then the native main screen).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== Application: " + app.getClass().getName());
        CountDownLatch booted = new CountDownLatch(1);
        ((MainApplication) app).addBootListener((observable, arg) -> booted.countDown());
        boolean bootFinished = ((MainApplication) app).bootFinish() || booted.await(20, TimeUnit.SECONDS);
        System.out.println("== Boot " + (bootFinished ? "finished" : "not finished after 20 s"));
        if ("later".equals(System.getProperty("launch"))) {
            ((MainApplication) app).setFirstInstallLaunch(false);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if ("native".equals(System.getProperty("launch"))) {
            // the native start: LauncherActivity and its splash agent, as a launcher icon starts it
            intent = new Intent(app, com.gallarix.framework.app.LauncherActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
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

    private static void show(Activity activity) throws ReflectiveOperationException {
        System.out.println("== Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView());
        if (activity instanceof FlutterActivity) {
            System.out.println("   channels: " + channels(((FlutterActivity) activity).getFlutterView().getFlutterNativeView()));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   -- dialog:");
            print(dialog.getWindow().getDecorView());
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
