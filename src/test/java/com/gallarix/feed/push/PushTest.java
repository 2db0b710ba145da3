package com.gallarix.feed.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.widget.TextView;

import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.DrawableParent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallarix.backend.LocalBackend;
import com.gallarix.backend.Store;
import com.gallarix.feed.MainActivity;
import com.gallarix.feed.MainApplication;
import com.gallarix.feed.R;
import com.gallarix.feed.push.cache.PushCacheManager;
import com.gallarix.feed.push.lockscreen.LockScreenNotificationActivity;
import com.gallarix.feed.schema.SchemaHandlerActivity;
import com.ss.android.newmedia.message.MessageReceiverService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Push messages from the push stand-in to notifications, the lock-screen card and the tap's screen; the push ids to the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.NoWallpaper.class)
public class PushTest {
    /** Robolectric's SDK 35 jar cannot read a wallpaper (a class of a later SDK is missing): there is none. */
    @Implements(WallpaperManager.class)
    public static class NoWallpaper {
        @Implementation
        protected Drawable getDrawable() {
            return null;
        }
    }

    private Application app;
    private MessageHandler handler;

    /** Plays Android: creates the receiver service that the boot (PushManager.start) asked for. */
    @Before
    public void startPush() throws Exception {
        MainApplication main = (MainApplication) RuntimeEnvironment.getApplication();
        CountDownLatch booted = new CountDownLatch(1);
        main.addBootListener((observable, arg) -> booted.countDown());
        assertTrue("boot finished", main.bootFinish() || booted.await(20, TimeUnit.SECONDS));
        app = main;
        // the unlock receiver is registered once a process: each test's application is a new process
        Field initialized = PushInitializer.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(PushInitializer.getInstance(), false);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!MessageHandler.class.getName().equals(started.getComponent().getClassName()));
        handler = Robolectric.buildService(MessageHandler.class, started).create().startCommand(0, 1).get();
    }

    private static String message(int id, String extra) {
        return "{\"id\":" + id + ",\"title\":\"Word " + id + "\",\"text\":\"Ten new words\","
                + "\"open_url\":\"olschema1638://search?source=push\"" + extra + "}";
    }

    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB);
        image.setRGB(4, 2, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The bitmap a Fresco drawable tree shows, if any. */
    private static Bitmap shownBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof DrawableParent) {
            return shownBitmap(((DrawableParent) drawable).getDrawable());
        }
        for (int i = 0; drawable instanceof ArrayDrawable && i < ((ArrayDrawable) drawable).getNumberOfLayers(); i++) {
            Bitmap bitmap = shownBitmap(((ArrayDrawable) drawable).getDrawable(i));
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("app_notify", id);
    }

    private void setScreenOn(boolean on) {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
    }

    /** Hands each request the app made of the running MessageHandler to it. */
    private void runHandlerRequests() {
        ShadowLooper.idleMainLooper();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (MessageHandler.class.getName().equals(intent.getComponent().getClassName())) {
                handler.onStartCommand(intent, 0, 2);
            }
        }
    }

    @Test
    public void screenOnMessageIsNotified() {
        assertTrue(MessageReceiverService.deliver(11, message(11, "")));
        assertEquals("Word 11", shadowOf(notification(11)).getContentTitle());
    }

    @Test
    public void screenOffMessagesWaitForTheUnlockOnePerInterval() {
        app.getSharedPreferences("push_cache", Context.MODE_PRIVATE).edit().putBoolean("frequency_control", true).apply();
        setScreenOn(false);
        MessageReceiverService.deliver(21, message(21, ""));
        MessageReceiverService.deliver(22, message(22, ""));
        assertNull(notification(21));
        assertNull(notification(22));
        assertEquals(2, PushCacheManager.get(app).getCachedMessages().size());

        setScreenOn(true);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        runHandlerRequests();
        assertNotNull(notification(22));
        assertNull(notification(21));
        // frequency control: the alarm brings the next one after the interval
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (MessageHandler.class.getName().equals(intent.getComponent().getClassName())) {
                handler.onStartCommand(intent, 0, 3);
            }
        }
        assertNotNull(notification(21));
        assertFalse(PushCacheManager.get(app).hasCachedMessages());
    }

    @Test
    public void lockScreenCardShowsItsImageAndOpensTheMessage() throws Exception {
        LocalBackend backend = LocalBackend.start();
        String image = backend.url() + "/image/" + backend.store().addImage(".png", "image/png", png());
        setScreenOn(false);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        MessageReceiverService.deliver(31, message(31, ",\"lock_style\":1,\"image_url\":\"" + image + "\""));
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenNotificationActivity.class.getName(), card.getComponent().getClassName());

        LockScreenNotificationActivity activity = Robolectric.buildActivity(LockScreenNotificationActivity.class, card).setup().get();
        assertEquals("Word 31", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // the big image view fetches, decodes and shows the backend's image through Fresco's pipeline once shown:
        // Robolectric's legacy graphics draws no frame, so the view is told it is visible as Android's first traversal tells it
        SimpleDraweeView bigImage = activity.findViewById(R.id.big_image);
        bigImage.onVisibilityAggregated(true);
        for (int i = 0; i < 100 && shownBitmap(bigImage.getTopLevelDrawable()) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Bitmap shown = shownBitmap(bigImage.getTopLevelDrawable());
        assertNotNull("the card shows its image", shown);
        assertEquals(5, shown.getWidth());
        assertEquals(3, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(4, 2));
        activity.findViewById(R.id.content).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("olschema1638://search?source=push", opened.getDataString());
        assertNull(notification(31));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationTapOpensTheScreenOfItsUrl() {
        MessageReceiverService.deliver(41, message(41, ""));
        Intent tap = shadowOf(notification(41).contentIntent).getSavedIntent();
        ActivityController<SchemaHandlerActivity> controller = Robolectric.buildActivity(SchemaHandlerActivity.class, tap).setup();
        controller.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("olschema1638://search?source=push", target.getDataString());
        assertTrue(target.getBooleanExtra("from_notification", false));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void dislikeRemovesTheNotification() {
        MessageReceiverService.deliver(51, message(51, ""));
        Intent dislike = new Intent(app, MessageHandler.class).setAction("com.ss.android.newmedia.message.notify.dislike.action")
                .putExtra("id", 51).putExtra("open_url", "olschema1638://detail?groupid=12");
        handler.onStartCommand(dislike, 0, 2);
        assertNull(notification(51));
    }

    @Test
    public void bootSendsTheIdsTheDeviceRegisterIssuedToThePushHost() throws Exception {
        Store store = LocalBackend.start().store();
        String[] issued = store.registerDevice(app.getSharedPreferences("device_register", 0).getString("clientudid", null));
        for (int i = 0; i < 100 && !issued[0].equals(store.pushIds().get("device_id")); i++) {
            Thread.sleep(100);
        }
        assertEquals(issued[0], store.pushIds().get("device_id"));
        assertEquals(issued[1], store.pushIds().get("install_id"));
    }
}
