/*
 * Serves the "flutter.io/videoPlayer" channel and keeps one PlayerController per Flutter texture,
 * keyed by texture id. register applies static v settings and the media cache directory, creates
 * the shared DefaultVideoPreloader and disposes all players when the Flutter view is destroyed.
 * "create" allocates a surface texture and its event channel, picks the playback source from the
 * type argument, stores the player and returns its texture id; preload calls go to the static
 * preloader, and every other method is routed by textureId to handlePlayerCall. Factories,
 * preloader and event listener are static, so every plugin instance in the process shares them.
 */
package com.bytedance.flutter.plugin.videoplayer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ss.ttvideoengine.s;
import com.ss.ttvideoengine.v;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.TextureRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayerPlugin implements MethodChannel.MethodCallHandler {

    /**
     * Created lazily by their getters, so the default factories apply unless these are set before
     * first use.
     */
    private static PlayerFactory playerFactory;
    private static DataSourceFactory dataSourceFactory;
    private static VideoPreloader preloader;
    private static VideoEventListener eventListener;

    /**
     * Only read when choosing a source in create; while it is null, that case always plays by
     * video id.
     */
    private static UrlBuilder urlResolver;
    private static String mediaCacheDir;

    /**
     * Read once in register, which passes 1 to g.a when true and 0 otherwise.
     */
    private static boolean hardwareDecode;

    public static String getMediaCacheDir() {
        return mediaCacheDir;
    }

    @NonNull
    static PlayerFactory getPlayerFactory() {
        if (playerFactory == null) {
            playerFactory = new DefaultPlayerFactory();
        }
        return playerFactory;
    }

    @NonNull
    static DataSourceFactory getDataSourceFactory() {
        if (dataSourceFactory == null) {
            dataSourceFactory = new DefaultDataSourceFactory();
        }
        return dataSourceFactory;
    }

    /**
     * Null until register has run; callers must check, as both preload cases do.
     */
    @Nullable
    static VideoPreloader getPreloader() {
        return preloader;
    }

    /**
     * Null unless setEventListener was called; DefaultVideoPreloader checks it before forwarding
     * logs.
     */
    @Nullable
    static VideoEventListener getEventListener() {
        return eventListener;
    }

    public static void setEventListener(VideoEventListener eventListener) {
        VideoPlayerPlugin.eventListener = eventListener;
    }

    /**
     * Must run before Dart calls the plugin, as it creates the preloader and applies the cache
     * settings; each run creates a new plugin with its own players map and replaces the static
     * preloader.
     */
    public static void register(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter.io/videoPlayer");
        final VideoPlayerPlugin plugin = new VideoPlayerPlugin(registrar);
        channel.setMethodCallHandler(plugin);
        // Disposes this instance's players when the view goes away; returning false means the
        // plugin does not claim the view.
        registrar.addViewDestroyListener(
                new PluginRegistry.ViewDestroyListener() {
                    @Override
                    public boolean onViewDestroy(FlutterNativeView view) {
                        plugin.disposeAll();
                        return false;
                    }
                });
        // Stays null when cacheRoot is null; then null is passed to v.a(0, ...) and no directory
        // is created.
        String mediaCacheDir = null;
        String cacheRoot = com.ss.ttvideoengine.utils.f.a(registrar.context());
        if (cacheRoot != null) {
            // For a root R the directory is R + separator + "mediacache", created with any missing
            // parents; the mkdirs result is not checked.
            mediaCacheDir = cacheRoot + File.separator + "mediacache";
            File cacheDir = new File(mediaCacheDir);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        v.a(0, mediaCacheDir);
        // 300 << 20 evaluates to 314572800, that is 300 × 1048576.
        v.a(1, 300 << 20);
        try {
            // Both calls share one try, so an exception from g.a skips v.a with the application
            // context; it is only printed and registration goes on to the preloader.
            com.ss.ttvideoengine.utils.g.a(1, hardwareDecode ? 1 : 0);
            v.a(registrar.context().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each create opens its own per-texture channel; this separate one carries only preload
        // outcomes.
        EventChannel eventChannel = new EventChannel(registrar.messenger(), "flutter.io/videoPlayer/videoEventsPreload");
        preloader = new DefaultVideoPreloader(eventChannel);
    }

    private final PluginRegistry.Registrar registrar;
    /**
     * Texture id to player; the same map is handed to each PlayerDisposeObserver, so an entry
     * removed here is no longer found by its observer.
     */
    private final Map<Long, PlayerController> players;

    private VideoPlayerPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        this.players = new HashMap<>();
    }

    /**
     * Disposes every player before clearing, so none is dropped without dispose; used by init and
     * by view destruction.
     */
    private void disposeAll() {
        for (PlayerController player : players.values()) {
            player.dispose();
        }
        players.clear();
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        switch (call.method) {
            case "init":
                // init disposes and forgets all existing players before replying.
                disposeAll();
                result.success(null);
                break;
            case "create": {
                TextureRegistry textures = registrar.textures();
                // textures() is null without a foreground activity; the error is sent before any
                // texture is allocated.
                if (textures == null) {
                    result.error("no_activity", "video_player plugin requires a foreground activity", null);
                    return;
                }
                TextureRegistry.SurfaceTextureEntry handle = textures.createSurfaceTexture();
                // The name ends with the texture id, e.g. id 7 gives
                // "flutter.io/videoPlayer/videoEvents7", matching the textureId returned to Dart.
                EventChannel eventChannel = new EventChannel(registrar.messenger(), "flutter.io/videoPlayer/videoEvents" + handle.id());
                String type = call.argument("type");
                if (type == null) {
                    return;
                }
                PlayerController player = new PlayerController(registrar.activeContext().getApplicationContext(), eventChannel, handle);
                // Only LifecycleOwner activities get an observer; otherwise this class disposes
                // the player only through dispose, init or view destruction.
                if (registrar.activity() instanceof LifecycleOwner) {
                    LifecycleOwner owner = (LifecycleOwner) registrar.activity();
                    PlayerDisposeObserver observer = new PlayerDisposeObserver(owner.getLifecycle(), handle.id(), players);
                    Lifecycle lifecycle = owner.getLifecycle();
                    lifecycle.addObserver(observer);
                }
                // An unrecognised type selects no source, but the player is still stored and its
                // id returned.
                switch (type) {
                    case "asset":
                        String assetLookupKey;
                        // With a package argument the two-argument lookupKeyForAsset is used,
                        // otherwise the asset path alone.
                        if (call.argument("package") != null) {
                            assetLookupKey = registrar.lookupKeyForAsset(call.argument("asset"), call.argument("package"));
                        } else {
                            assetLookupKey = registrar.lookupKeyForAsset(call.argument("asset"));
                        }
                        player.playFromAsset(assetLookupKey);
                        break;
                    case "file":
                        player.playFromUrl(call.argument("uri"));
                        break;
                    case "toutiao": {
                        final String vid = call.argument("videoId");
                        // A non-empty videoId is played through playWithCache, and so is an empty
                        // one when urlResolver is null; otherwise urls and uri go through
                        // urlResolver.buildUrl and the result is played with playWithKey.
                        if (!TextUtils.isEmpty(vid) || urlResolver == null) {
                            player.playWithCache(vid);
                            break;
                        }
                        List<String> playUrls = call.argument("urls");
                        String owner = call.argument("uri");
                        String url = urlResolver.buildUrl(playUrls, owner);
                        player.playWithKey(url);
                    }
                    break;
                    case "network":
                        // "network" plays the uri with playWithKey, while "file" uses playFromUrl.
                        player.playWithKey((String) call.argument("uri"));
                        break;
                    case "videoId": {
                        player.playWithCache((String) call.argument("videoId"));
                    }
                    break;
                }
                // Stored after the source is chosen; the texture id is both the map key and the
                // textureId Dart sends back.
                players.put(handle.id(), player);
                Map<String, Object> response = new HashMap<>();
                response.put("textureId", handle.id());
                response.put("isSystemPlayer", player.isSystemPlayer());
                result.success(response);
                break;
            }
            // Missing arguments fall back to isSystemPlayer false, resolution 2 and preloadSize
            // 30000; videoId is passed as given.
            case "preloadByVideoIdAndUrls": {
                if (preloader != null) {
                    final String videoId = call.argument("videoId");
                    Boolean isSystemPlayer = call.argument("isSystemPlayer");
                    Integer resolution = call.argument("resolution");
                    Integer preloadSize = call.argument("preloadSize");
                    isSystemPlayer = isSystemPlayer == null ? false : isSystemPlayer;
                    resolution = resolution == null ? 2 : resolution;
                    preloadSize = preloadSize == null ? 30000 : preloadSize;

                    preloader.startPreload(videoId, isSystemPlayer, resolution, preloadSize);
                }

                // Replies without waiting for the preload, and even with no preloader; outcomes
                // arrive later on the preload event channel.
                result.success(null);
            }
            break;
            case "cancelPreloadByVideoIdAndUrls": {
                if (preloader != null) {
                    String videoId = call.argument("videoId");
                    Boolean isSystemPlayer = call.argument("isSystemPlayer");
                    Integer resolution = call.argument("resolution");
                    isSystemPlayer = isSystemPlayer == null ? false : isSystemPlayer;
                    // Same defaults as the preload case; there is no size to default here.
                    resolution = resolution == null ? 2 : resolution;

                    preloader.cancelPreload(videoId, isSystemPlayer, resolution);
                }

                result.success(null);
            }
            break;
            default: {
                // Every other method must carry textureId; reading it through Number accepts
                // Integer or Long, and a missing value throws NullPointerException.
                long textureId = ((Number) call.argument("textureId")).longValue();
                final PlayerController player = players.get(textureId);
                // Calls for an unknown or already disposed texture succeed with null instead of
                // failing.
                if (player == null) {
                    result.success(null);
                    return;
                }
                handlePlayerCall(call, result, textureId, player);
            }
            break;
        }
    }

    /**
     * Runs one player command and replies once; every branch replies directly except seekTo, whose
     * reply comes from its callback.
     */
    private void handlePlayerCall(MethodCall call, MethodChannel.Result result, long textureId, PlayerController player) {
        switch (call.method) {
            case "setLooping":
                // looping and volume are cast without a null check, and volume must arrive as a
                // Dart double.
                player.setLooping((Boolean) call.argument("looping"));
                result.success(null);
                break;
            case "setVolume":
                player.setVolume((Double) call.argument("volume"));
                result.success(null);
                break;
            case "setSpeed":
                Double speed = call.argument("speed");
                // Missing, zero and negative speeds are rejected with code "params error"; e.g.
                // 1.5 is passed on as 1.5f.
                if (speed != null && speed > 0) {
                    player.setPlaybackSpeed(speed.floatValue());
                    result.success(null);
                } else {
                    result.error("params error", "Speed must be larger than 0", null);
                }
                break;
            case "prepare":
                player.prepare();
                result.success(null);
                break;
            case "play":
                player.play();
                // Replies with the current wall-clock time in milliseconds, as a double.
                result.success((double) System.currentTimeMillis());
                break;
            case "pause":
                player.pause();
                result.success(null);
                break;
            case "seekTo":
                int location = ((Number) call.argument("location")).intValue();
                // The reply is sent only from this callback's a, carrying isComplete.
                player.seekTo(location, new s() {
                    @Override
                    public void a(boolean isComplete) {
                        result.success(isComplete);
                    }
                });
                break;
            case "playWithStartTime":
                // Reuses the "location" argument, read through Number like seekTo.
                int start = ((Number) call.argument("location")).intValue();
                player.playWithStartTime(start);
                result.success(null);
                break;
            case "getWatchedDuration":
                result.success(player.getWatchedDuration());
                break;
            case "position":
                result.success(player.getPosition());
                break;
            case "dispose":
                player.dispose();
                // Removed after dispose, so later calls with this id get success(null) and the
                // lifecycle observer finds nothing.
                players.remove(textureId);
                result.success(null);
                break;
            case "setMute":
                Boolean mute = call.argument("mute");
                // A missing mute leaves the state unchanged but still replies success.
                if (mute != null) {
                    player.setMuted(mute);
                }
                result.success(null);
                break;
            case "configResolution":
                Integer resolution = call.argument("resolution");
                // Falls back to 2, the same default the preload calls use.
                player.setResolution(resolution == null ? 2 : resolution);
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }


    /**
     * Links an activity's ON_DESTROY to the player of one texture id; it holds the plugin's
     * players map and looks the player up only at destroy time, so a player already removed is
     * skipped.
     */
    private static class PlayerDisposeObserver implements LifecycleObserver {

        Lifecycle lifecycle;
        long textureId;
        Map<Long, PlayerController> players;

        PlayerDisposeObserver(Lifecycle lifecycle, long textureId, Map<Long, PlayerController> players) {
            this.lifecycle = lifecycle;
            this.textureId = textureId;
            this.players = players;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            // Unregisters itself first, so the lifecycle no longer holds this observer.
            lifecycle.removeObserver(this);
            PlayerController player = players.get(textureId);
            if (player != null) {
                // Only notifies the player; the entry stays in the map until dispose, init or view
                // destruction removes it.
                player.notifyDisposed();
            }
        }

    }
}
