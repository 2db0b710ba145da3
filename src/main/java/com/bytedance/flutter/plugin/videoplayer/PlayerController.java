/*
 * Wraps one engine player behind a Flutter texture. It picks the player's source (asset, URL, key
 * or cached key), passes control calls from the plugin through to the engine, and turns engine
 * callbacks into map events sent to Dart over the event channel. The player is created by the
 * first source call, which also binds the stream handler and a Surface over the texture. Every
 * control method except isPlaying therefore needs a source call first. For cached keys, a
 * preloaded source may be swapped in once, before prepare, play or seek. Watched time is summed
 * from playback-state callbacks.
 */
package com.bytedance.flutter.plugin.videoplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.bytedance.common.utility.c_2;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.s;
import com.ss.ttvideoengine.v;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PlayerController {
    private final EventChannel eventChannel;
    private final TextureRegistry.SurfaceTextureEntry textureEntry;
    /**
     * This is null until Dart listens and again after it cancels. Every sender checks it, so
     * events sent while it is null are lost, except the asset error and a pending buffering
     * percent.
     */
    private EventChannel.EventSink eventSink;
    private Surface surface;
    private v player;
    private boolean looping = false;
    private boolean disposed = false;
    private Context context;
    private String sourceUrl;
    /**
     * Set at most once, by restorePreloaded. Its `a` field becomes sourceUrl, and dispose releases
     * it from the preloader.
     */
    private com.ss.ttvideoengine.f.a preloadedInfo;
    private long watchedMs;
    /**
     * This is -1 while not in state 1. Otherwise it holds the elapsedRealtime at which state 1
     * began.
     */
    private long playingSince = -1;
    private IOException assetError;

    PlayerController(Context ctx, EventChannel eventChannel, TextureRegistry.SurfaceTextureEntry textureEntry) {
        this.context = ctx;
        this.eventChannel = eventChannel;
        this.textureEntry = textureEntry;
    }

    /**
     * Only the first source call creates the player and attaches listeners. Later calls reuse
     * them, so the playerId of a later call is ignored.
     */
    void ensurePlayer(String playerId) {
        if (player != null) {
            return;
        }
        player = VideoPlayerPlugin.getPlayerFactory().createPlayer(context, playerId);
        attachListeners();
    }

    void playFromAsset(String asset) {
        ensurePlayer(asset);
        // An unreadable asset is reported as an error once Dart listens. The player still exists
        // but gets no source.
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(asset);
            player.a(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
        } catch (IOException e) {
            // The error is held until onListen, because eventSink is still null at this point.
            assetError = e;
        }
    }

    // play from url
    void playFromUrl(String url) {
        ensurePlayer(url);
        player.b(url);
    }

    void playWithKey(String key) {
        ensurePlayer(key);
        //设置配置关闭内部MDL缓存
        player.b(160, 1);

        //设置DP2P
        player.b(416, 0);

        player.a(key, c_2.b(key));
    }

    void playWithCache(String key) {
        ensurePlayer(key);

        // Only this path sets sourceUrl, so restorePreloaded can find a preloaded source only
        // after playWithCache.
        this.sourceUrl = key;

        //增加配置项,关闭内部MDL缓存
        player.b(160, 1);

        //强制MDL使用asset缓存
        player.b(21, 1);

        //设置DP2P
        player.b(416, 0);

        //生成新的Info
        player.a(key);
        player.a(VideoPlayerPlugin.getDataSourceFactory().createDataSource(key));
    }

    /**
     * Runs once per player. The Surface made here is released in dispose.
     */
    private void attachListeners() {
        //监听player事件
        eventChannel.setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object o, EventChannel.EventSink sink) {
                        eventSink = sink;
                        if (assetError != null) {
                            sink.error("VideoError", "Video player had error " + assetError, null);
                            // The error is cleared once it has been sent, so listening again does
                            // not report it twice.
                            assetError = null;
                        }
                    }

                    @Override
                    public void onCancel(Object o) {
                        eventSink = null;
                    }
                });

        surface = new Surface(textureEntry.surfaceTexture());
        player.a(surface);
        player.a(new PlayerListener());
    }

    /**
     * This returns early once a preloaded source has been adopted, so it is adopted at most once.
     * If the preloader has nothing for sourceUrl, the lookup is tried again on each later prepare,
     * play or seek. On a hit, the info's `a` replaces sourceUrl, the preloader unloads that id,
     * and the info is handed to the player.
     */
    private void restorePreloaded() {
        if (preloadedInfo != null) {
            return;
        }

        VideoPreloader preloader = VideoPlayerPlugin.getPreloader();
        if (preloader == null || TextUtils.isEmpty(sourceUrl)) {
            return;
        }

        com.ss.ttvideoengine.f.a videoInfo = VideoPlayerPlugin.getPreloader().getPreloadSource(sourceUrl);
        if (videoInfo != null) {
            this.preloadedInfo = videoInfo;
            this.sourceUrl = preloadedInfo.a;
            preloader.unloadVideo(this.sourceUrl);
            player.a(preloadedInfo);
        }
    }

    /** The engine plays, not the system's player. */
    boolean isSystemPlayer() {
        return false;
    }

    // prepare the source without playing; "initialized" follows
    void prepare() {
        restorePreloaded();
        player.j();
    }

    void playWithStartTime(int location) {
        // The start position is set before play(), so restorePreloaded runs after it.
        player.b(location);
        play();
    }

    /** Milliseconds spent playing so far. */
    long getWatchedDuration() {
        // For example, with watchedMs at 5000 and playback running for the last 2000 ms, this
        // returns 7000. When not playing, it returns watchedMs alone.
        return watchedMs + (playingSince < 0 ? 0 : SystemClock.elapsedRealtime() - playingSince);
    }

    void pause() {
        player.g();
    }

    void play() {
        restorePreloaded();
        player.h();
    }

    // stop the player
    void stop() {
        player.i();
    }

    // set player loop or not
    void setLooping(boolean value) {
        player.c(value);
        this.looping = value;
    }

    // set player volume
    void setVolume(double value) {
        // The value is clamped to 0..1 (for example, 1.5 becomes 1.0 and -0.2 becomes 0.0). It is
        // then scaled by player.e() and used for both channels.
        value = Math.max(0.0, Math.min(1.0, value));
        float volume = (float) value * player.e();
        player.a(volume, volume);
    }

    void seekTo(int location, s listener) {
        // Unlike seekTo(int), this passes the listener straight through without restoring a
        // preloaded source or calling j() or h().
        player.a(location, listener);
    }

    // set play back speed
    void setPlaybackSpeed(float speed) {
        PlaybackParams playbackParams = new PlaybackParams();
        playbackParams.setSpeed(speed);
        player.a(playbackParams);
    }

    void setMuted(boolean muted) {
        player.b(muted);
    }

    // seek to the time
    void seekTo(int location) {
        restorePreloaded();
        // 0: stopped
        if (player.n() != 0) {
            // The call ends with h(), the same call play() makes, so seeking here also makes the
            // call that resumes play.
            player.j();
        }
        player.b(location);
        player.h();
    }

    int getPosition() {
        return player.r();
    }

    void setResolution(int level) {
        // Any level outside 0..4, such as -1 or 7, falls back to SuperHigh.
        Resolution resolution = Resolution.SuperHigh;
        if (level == 0) {
            resolution = Resolution.Standard;
        } else if (level == 1) {
            resolution = Resolution.High;
        } else if (level == 2) {
            resolution = Resolution.SuperHigh;
        } else if (level == 3) {
            resolution = Resolution.ExtremelyHigh;
        } else if (level == 4) {
            resolution = Resolution.FourK;
        }

        player.a(resolution);
    }

    long getBufferedPosition() {
        return player.o();
    }

    private void sendInitialized() {
        if (eventSink == null) {
            return;
        }

        Map<String, Object> event = new HashMap<>();
        event.put("event", "initialized");

        // duration
        event.put("duration", player.m());

        event.put("width", player.p());
        event.put("height", player.q());

        eventSink.success(event);
    }

    // dispose player and texture
    void dispose() {
        // A second call does nothing. The texture is released and the stream handler cleared
        // before the player itself.
        if (disposed) {
            return;
        }

        textureEntry.release();
        eventChannel.setStreamHandler(null);

        VideoPreloader preloader = VideoPlayerPlugin.getPreloader();
        // Only a preloaded source that was actually adopted is released, and it is released under
        // its own id.
        if (preloader != null && preloadedInfo != null) {
            preloader.releaseVideo(preloadedInfo.a);
        }

        if (surface != null) {
            surface.release();
        }

        // The player is null when no source call ever happened.
        if (player != null) {
            player.k();
        }

        disposed = true;
    }

    void notifyDisposed() {
        // Once disposed, no event is sent, so this must be called before dispose for Dart to get
        // "dispose".
        if (disposed) {
            return;
        }
        if (eventSink != null) {
            Map<String, Object> event = new HashMap<>();
            event.put("event", "dispose");
            eventSink.success(event);
        }

    }

    boolean isPlaying() {
        if (player != null) {
            return player.l();
        }

        return false;
    }

    private class PlayerListener extends NoOpPlayerListener {

        /**
         * -1 means nothing is pending. A percent is held here when it arrives while the duration
         * is still 0.
         */
        private int pendingBufferingPercent = -1;

        @Override
        public void b(v p) {
            super.b(p);
            sendInitialized();

            // A held percent is sent right after "initialized", once a duration exists.
            if (pendingBufferingPercent > 0) {
                sendBufferingUpdate(pendingBufferingPercent);
                pendingBufferingPercent = -1;
            }
        }

        @Override
        public void a(v p, int state) {
            super.a(p, state);
            // Timing is updated before the eventSink check, so time is counted even with no
            // listener. For example, entering state 1 at t=1000 and leaving it at t=4000 adds 3000
            // to watchedMs.
            if (state == 1 && playingSince < 0) {
                playingSince = SystemClock.elapsedRealtime();
            } else if (state != 1 && playingSince >= 0) {
                watchedMs += SystemClock.elapsedRealtime() - playingSince;
                playingSince = -1;
            }
            if (eventSink == null) {
                return;
            }

            Map<String, Object> eventData = new HashMap<>();
            eventData.put("event", "playbackState");
            long time = 0L;
            String stateString;
            switch (state) {
                case 0:
                    stateString = "stopped";
                    break;
                case 1:
                    stateString = "playing";
                    // Only "playing" carries a wall-clock timestamp. Other states send 0.0.
                    time = System.currentTimeMillis();
                    break;
                case 2:
                    stateString = "paused";
                    break;
                default:
                    stateString = "error";
                    break;
            }
            eventData.put("state", stateString);
            eventData.put("timestamp", (double) time);
            eventSink.success(eventData);
        }

        @Override
        public void b(v p, int state) {
            super.b(p, state);
            if (eventSink == null) {
                return;
            }

            Map<String, Object> eventData;

            // Only states 2 and 1 produce events; every other state is ignored.
            switch (state) {
                case 2:
                    eventData = new HashMap<>();
                    eventData.put("event", "bufferingStart");
                    eventSink.success(eventData);
                    break;

                case 1:
                    eventData = new HashMap<>();
                    eventData.put("event", "bufferingEnd");
                    eventSink.success(eventData);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void c(v vPlay) {
            super.c(vPlay);
            if (eventSink != null) {
                Map<String, Object> event = new HashMap<>();
                event.put("event", "completed");
                event.put("isLoop", looping);
                eventSink.success(event);
            }
        }

        @Override
        public void a(int progress) {
            super.a(progress);
        }

        @Override
        public void c(v vPlayer, int percent) {
            super.c(vPlayer, percent);
            if (eventSink == null) {
                return;
            }

            // This reads the outer player's duration. When it is 0, a range would be [0, 0], so
            // the percent is held instead.
            if (player.m() == 0) {
                pendingBufferingPercent = percent;
            } else {
                pendingBufferingPercent = -1;
                sendBufferingUpdate(percent);
            }
        }

        @Override
        public void a(v vPlayer, int width, int height) {
            super.a(vPlayer, width, height);
            // After dispose the texture entry has already been released, so its buffer is left
            // untouched.
            if (!disposed) {
                textureEntry.surfaceTexture().setDefaultBufferSize(width, height);
            }
            if (eventSink != null) {
                Map<String, Object> event = new HashMap<>();
                event.put("event", "videoSizeChanged");
                event.put("width", width);
                event.put("height", height);
                eventSink.success(event);
            }
        }

        @Override
        public void a(com.ss.ttvideoengine.utils.b error) {
            super.a(error);
            if (eventSink != null) {
                eventSink.error("VideoError", "Video player had error " + error, null);
            }
        }

        private void sendBufferingUpdate(int percent) {
            if (eventSink != null) {
                Map<String, Object> event = new HashMap<>();
                event.put("event", "bufferingUpdate");
                // The percent is turned into milliseconds with integer math, multiplying before
                // dividing. For example, 40% of a 30000 ms duration gives the range [0, 12000],
                // sent as a one-element list.
                List<Integer> range = Arrays.asList(new Integer[]{0, percent * player.m() / 100});
                event.put("values", Collections.singletonList(range));
                eventSink.success(event);
            }
        }
    }
}
