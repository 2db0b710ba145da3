// Stand-in for the TTVideoEngine player (not served by any registry): plays through Android's MediaPlayer (a file or URL, an asset's descriptor, or a video id: its data source gives the play-info URL, asked over the engine's OkHttpNetwork where ttnet.redirect sends it, and the stream it names is loaded into the media cache first) and tells its listener what MediaPlayer reports; preload tasks load a video id's first bytes into the cache.
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bytedance.common.utility.c_2;
import com.bytedance.ttnet.c.c;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.d.g;
import com.ss.ttvideoengine.net.OkHttpNetwork;
import com.ss.ttvideoengine.utils.Logger;

import org.json.JSONObject;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class v {
    /** Playback states told to the listener's a(v, int); a finished stream is paused at its end. */
    private static final int STOPPED = 0, PLAYING = 1, PAUSED = 2;
    /** The media cache (setting 0); the app's cache folder while unset. */
    private static String cacheDir;
    /** Main URLs of the preload tasks under way; d(url) cancels one. */
    private static final Set<String> preloading = Collections.synchronizedSet(new HashSet<String>());

    private final Context context;
    private ab listener;
    private MediaPlayer media;
    private Surface surface;
    private String path;
    private FileDescriptor fd;
    private long fdOffset, fdLength;
    private f_2 dataSource;
    private Resolution resolution = Resolution.SuperHigh;
    private s seekListener;
    private boolean looping, muted, prepared, resolving, playWhenPrepared, rendered, released;
    private float leftVolume = 1f, rightVolume = 1f, speed = 1f;
    private int state = STOPPED, startTime;

    public v(Context context, int type) {
        this.context = context.getApplicationContext();
    }

    /** Settings: 0 the media cache folder. */
    public static void a(int key, String value) {
        if (key == 0) {
            cacheDir = value;
        }
    }

    /** Settings: 1 the media cache size, not enforced here. */
    public static void a(int key, int value) { }

    public static void a(Context context) { }

    public static void a(e_2 loaderListener) { }

    /** Starts a preload task: the play info of its video id, then its first bytes into the media cache. */
    public static void a(final n task) {
        Map<String, String> headers = new HashMap<>();
        askPlayInfo(task.l.a(headers, task.videoId, task.resolution.ordinal()), headers, (mainUrl, error) -> {
            List<g> infos = new ArrayList<>();
            boolean loaded = false;
            if (mainUrl != null) {
                infos.add(new g(mainUrl));
                preloading.add(mainUrl);
                task.l.a(infos);
                try {
                    load(mainUrl, new File(cacheDir == null ? System.getProperty("java.io.tmpdir") : cacheDir), task.preloadSize);
                    loaded = true;
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
            boolean done = loaded;
            new Handler(Looper.getMainLooper()).post(() -> {
                // a task cancelled meanwhile has failed
                boolean kept = preloading.remove(mainUrl);
                if (task.listener != null) {
                    task.listener.a(new k(done && kept ? 2 : 3, infos));
                }
            });
        });
    }

    /** Cancels the preload task of this main URL. */
    public static void d(String mainUrl) {
        preloading.remove(mainUrl);
    }

    public void a(Resolution resolution) {
        this.resolution = resolution;
    }

    public void a(ab listener) {
        this.listener = listener;
    }

    public void a(FileDescriptor fd, long offset, long length) {
        this.fd = fd;
        this.fdOffset = offset;
        this.fdLength = length;
    }

    /** A local path or URL to play. */
    public void b(String localPath) {
        path = localPath;
    }

    /** A URL to play, with its cache key. */
    public void a(String url, String cacheKey) {
        path = url;
    }

    /** Engine options (cache, P2P): none changes anything here. */
    public void b(int option, int value) { }

    /** The video id; its data source (a(f_2)) gives where its play info is. */
    public void a(String videoId) { }

    public void a(f_2 dataSource) {
        this.dataSource = dataSource;
    }

    public void a(com.ss.ttvideoengine.f.a preloaded) { }

    public void a(Surface surface) {
        this.surface = surface;
        if (media != null) {
            media.setSurface(surface);
        }
    }

    /** Seeks to ms; the listener hears whether the seek completed (not before the stream is prepared: then it starts there). */
    public void a(int ms, s listener) {
        if (!prepared) {
            startTime = ms;
            listener.a(false);
            return;
        }
        seekListener = listener;
        media.seekTo(ms);
    }

    /** Where playback starts, or seeks to once prepared. */
    public void b(int ms) {
        if (prepared) {
            media.seekTo(ms);
        } else {
            startTime = ms;
        }
    }

    public void c(boolean looping) {
        this.looping = looping;
    }

    public void a(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        applyVolume();
    }

    public void b(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    public void a(PlaybackParams params) {
        speed = params.getSpeed();
        if (state == PLAYING) {
            media.setPlaybackParams(new android.media.PlaybackParams().setSpeed(speed));
        }
    }

    /** Pause. */
    public void g() {
        if (state == PLAYING) {
            media.pause();
            setState(PAUSED);
        }
    }

    /** Play: prepares the source first when it is not yet. */
    public void h() {
        if (released) {
            return;
        }
        if (prepared) {
            start();
        } else {
            playWhenPrepared = true;
            j();
        }
    }

    /** Stop: the next play prepares the source again. */
    public void i() {
        if (media != null) {
            media.release();
            media = null;
            prepared = false;
            setState(STOPPED);
        }
    }

    /** Prepare: the listener's b(v) tells when the source is ready. */
    public void j() {
        if (media != null || resolving || released) {
            return;
        }
        if (path == null && fd == null && dataSource != null) {
            resolve();
        } else {
            open();
        }
    }

    /** Release. */
    public void k() {
        released = true;
        if (media != null) {
            media.release();
            media = null;
        }
    }

    /** Max volume. */
    public float e() {
        return 1f;
    }

    /** Playback state. */
    public int n() {
        return state;
    }

    public boolean l() {
        return state == PLAYING;
    }

    /** Duration in ms: 0 until prepared. */
    public int m() {
        return prepared ? media.getDuration() : 0;
    }

    /** Buffered ms: the whole stream is in the cache once prepared. */
    public long o() {
        return m();
    }

    public int p() {
        return prepared ? media.getVideoWidth() : 0;
    }

    public int q() {
        return prepared ? media.getVideoHeight() : 0;
    }

    /** Position in ms. */
    public int r() {
        return prepared ? media.getCurrentPosition() : 0;
    }

    private void open() {
        final MediaPlayer player = new MediaPlayer();
        media = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            listener.b(this);
            if (startTime > 0) {
                mp.seekTo(startTime);
                startTime = 0;
            }
            if (playWhenPrepared) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (looping) {
                mp.seekTo(0);
                mp.start();
            } else {
                setState(PAUSED);
            }
            listener.c(this);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail("MediaPlayer error " + what + "/" + extra);
            return true;
        });
        player.setOnSeekCompleteListener(mp -> {
            if (seekListener != null) {
                s seeked = seekListener;
                seekListener = null;
                seeked.a(true);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> listener.a(this, width, height));
        try {
            if (fd != null) {
                player.setDataSource(fd, fdOffset, fdLength);
            } else {
                player.setDataSource(path);
            }
            if (surface != null) {
                player.setSurface(surface);
            }
            applyVolume();
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(String.valueOf(e));
        }
    }

    private void start() {
        playWhenPrepared = false;
        media.start();
        if (speed != 1f) {
            media.setPlaybackParams(new android.media.PlaybackParams().setSpeed(speed));
        }
        setState(PLAYING);
        if (!rendered) {
            rendered = true;
            listener.d(this);
        }
    }

    private void setState(int state) {
        this.state = state;
        listener.a(this, state);
    }

    private void applyVolume() {
        if (media != null) {
            media.setVolume(muted ? 0f : leftVolume, muted ? 0f : rightVolume);
        }
    }

    private void fail(String message) {
        if (media != null) {
            media.release();
            media = null;
        }
        prepared = false;
        playWhenPrepared = false;
        state = STOPPED;
        listener.a(new com.ss.ttvideoengine.utils.b(message));
    }

    /** The video id's play info, then its stream into the media cache; the source is then that file. */
    private void resolve() {
        resolving = true;
        Map<String, String> headers = new HashMap<>();
        final File dir = new File(cacheDir == null ? context.getCacheDir().getPath() : cacheDir);
        askPlayInfo(dataSource.a(headers, resolution.ordinal()), headers, (mainUrl, error) -> {
            String file = null;
            String failure = error;
            if (mainUrl != null) {
                try {
                    file = load(mainUrl, dir, 0).getPath();
                } catch (IOException e) {
                    failure = String.valueOf(e);
                }
            }
            String loaded = file;
            String why = failure;
            new Handler(Looper.getMainLooper()).post(() -> {
                resolving = false;
                if (released) {
                    return;
                }
                if (loaded == null) {
                    fail(why);
                } else {
                    path = loaded;
                    open();
                }
            });
        });
    }

    private interface PlayInfo {
        /** On the network's thread: the stream's main URL, or null and why. */
        void a(String mainUrl, String error);
    }

    /** Asks for the play info at url (JSON: data.main_url) over the engine's network. */
    private static void askPlayInfo(String url, Map<String, String> headers, PlayInfo answer) {
        if (url == null) {
            answer.a(null, "no play-info URL");
            return;
        }
        try {
            new OkHttpNetwork().get(c.redirect(url), headers, (json, error) -> {
                JSONObject data = json == null ? null : json.optJSONObject("data");
                if (error != null || data == null || data.optString("main_url").isEmpty()) {
                    answer.a(null, "play info of " + url + ": " + (error != null ? error : json));
                } else {
                    answer.a(data.optString("main_url"), null);
                }
            });
        } catch (IOException e) {
            answer.a(null, String.valueOf(e));
        }
    }

    /** Loads the stream at url into dir (its first maxBytes, or all of it for 0); returns the file. */
    private static File load(String url, File dir, int maxBytes) throws IOException {
        dir.mkdirs();
        File file = new File(dir, c_2.b(url));
        try (InputStream in = new URL(c.redirect(url)).openStream(); OutputStream out = new FileOutputStream(file)) {
            out.write(maxBytes > 0 ? in.readNBytes(maxBytes) : in.readAllBytes());
        }
        return file;
    }
}
