package com.gallarix.feed.base.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.gallarix.backend.LocalBackend;
import com.gallarix.backend.VideoRoutes;
import com.gallarix.feed.WavMedia;
import com.gallarix.feed.base.media.audio.AudioService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/** A lesson item played through AudioService's session, its custom actions and its notification. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    private AudioService service;
    private MediaControllerCompat controller;

    @Before
    public void setUp() throws Exception {
        WavMedia.install();
        service = Robolectric.buildService(AudioService.class).create().get();
        // a media client connects, the host binding it to the service
        ComponentName name = new ComponentName(service, AudioService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                name, service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        MediaBrowserCompat browser = new MediaBrowserCompat(service, name, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        idle(0);
        controller = new MediaControllerCompat(service, browser.getSessionToken());
        File tone = new File(service.getCacheDir(), "lesson.wav");
        Files.write(tone.toPath(), VideoRoutes.wav(1200, 440));
        LessonCellPlayItem item = new LessonCellPlayItem("queue-1", "lesson-7");
        item.setTitle("Greetings");
        item.setAudioUrl(tone.getPath());
        ByteArrayOutputStream cover = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(140, 94, BufferedImage.TYPE_INT_RGB), "png", cover);
        LocalBackend backend = LocalBackend.start();
        item.setImageUrl(backend.url() + "/image/" + backend.store().addImage("-cover.png", "image/png", cover.toByteArray()));
        Bundle extras = new Bundle();
        extras.putParcelable("play_item", item);
        controller.getTransportControls().playFromMediaId("lesson-7", extras);
        idle(0);
    }

    @Test
    public void playsPausesAndStopsAfterOneItemAndOnDismissal() throws Exception {
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        assertEquals(1200, controller.getMetadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Greetings", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("暂停", shown.actions[1].title);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.gallarix.feed.detail.DetailPagerActivity", open.getComponent().getClassName());
        assertEquals("lesson-7", open.getStringExtra("lesson_id"));
        assertEquals("queue-1", open.getStringExtra("queue_key"));
        NotificationManager notifications = service.getSystemService(NotificationManager.class);
        // the cover (140 x 94) comes in place of the square default art, cut to the notification's size
        int coverHeight = 0;
        for (int tries = 0; tries < 100 && coverHeight != 32; tries++) {
            Thread.sleep(50);
            idle(0);
            coverHeight = shadowOf(notifications).getNotification(412).getLargeIcon().getBitmap().getHeight();
        }
        assertEquals(32, coverHeight);

        shown.actions[1].actionIntent.send();
        idle(0);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("播放", shown.actions[1].title);
        shown.actions[1].actionIntent.send();
        idle(0);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());

        Bundle speed = new Bundle();
        speed.putFloat("player_speed_mode", 1.5f);
        controller.getTransportControls().sendCustomAction("com.gallarix.feed.speed_set", speed);
        Bundle timing = new Bundle();
        timing.putInt("player_timing_mode", 1);
        controller.getTransportControls().sendCustomAction("com.gallarix.feed.timing_set", timing);
        idle(0);
        assertEquals(1.5f, controller.getPlaybackState().getPlaybackSpeed(), 0f);
        assertEquals(1, controller.getPlaybackState().getExtras().getInt("player_timing_mode"));

        idle(1300);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        assertEquals(0, controller.getPlaybackState().getExtras().getInt("player_timing_mode"));
        shown.deleteIntent.send();
        idle(0);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, controller.getPlaybackState().getState());
    }

    @Test
    public void startCommandPausesAndAnItemEndsPlayback() {
        service.onStartCommand(new Intent(AudioService.ACTION_CMD).putExtra("CMD_NAME", AudioService.CMD_PAUSE), 0, 1);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        controller.getTransportControls().play();
        idle(1300);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, controller.getPlaybackState().getState());
        assertEquals(null, shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void quitStopsPlayback() {
        controller.getTransportControls().sendCustomAction("com.gallarix.feed.quit", null);
        idle(0);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, controller.getPlaybackState().getState());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
