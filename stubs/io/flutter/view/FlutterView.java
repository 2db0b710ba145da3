// Stand-in for the Flutter v1 embedding (not served by any registry): the view that shows the Flutter UI.
package io.flutter.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.flutter.plugin.common.BinaryMessenger;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Draws nothing. Messages go through its FlutterNativeView; dispatchFromFlutter and
 * setFlutterSideListener are that view's entry points for a test playing the Flutter side.
 */
public class FlutterView extends SurfaceView implements BinaryMessenger, TextureRegistry {

    /** The view whose activity resumed last: the running Flutter UI. */
    private static FlutterView running;

    private final FlutterNativeView nativeView;
    private final List<FirstFrameListener> firstFrameListeners = new ArrayList<>();
    private final AtomicLong nextTextureId = new AtomicLong(0L);
    private boolean firstFramePosted;

    public FlutterView(Context context, FlutterNativeView nativeView) {
        super(context);
        this.nativeView = nativeView;
    }

    public FlutterNativeView getFlutterNativeView() {
        return nativeView;
    }

    public void addFirstFrameListener(FirstFrameListener listener) {
        firstFrameListeners.add(listener);
    }

    /**
     * Stands for the first frame being drawn: called when the activity resumes, it posts
     * onFirstFrame to the main looper once.
     */
    public void onPostResume() {
        running = this;
        if (firstFramePosted) {
            return;
        }
        firstFramePosted = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (FirstFrameListener listener : new ArrayList<>(firstFrameListeners)) {
                    listener.onFirstFrame();
                }
            }
        });
    }

    public static FlutterView running() {
        return running;
    }

    /** Hands the Flutter side a route to push: pushRoute on flutter/navigation, in JSON as that channel speaks. */
    public void pushRoute(String route) {
        try {
            String call = new JSONObject().put("method", "pushRoute").put("args", route).toString();
            send("flutter/navigation", ByteBuffer.wrap(call.getBytes(StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void dispatchFromFlutter(String channel, ByteBuffer message, BinaryReply reply) {
        nativeView.dispatchFromFlutter(channel, message, reply);
    }

    public void setFlutterSideListener(FlutterNativeView.FlutterSideListener listener) {
        nativeView.setFlutterSideListener(listener);
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        nativeView.send(channel, message);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        nativeView.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        nativeView.setMessageHandler(channel, handler);
    }

    /**
     * The texture is made in detached mode, as no GL context exists here.
     */
    @Override
    public SurfaceTextureEntry createSurfaceTexture() {
        final SurfaceTexture surfaceTexture = new SurfaceTexture(false);
        final long id = nextTextureId.getAndIncrement();
        return new SurfaceTextureEntry() {
            @Override
            public SurfaceTexture surfaceTexture() {
                return surfaceTexture;
            }

            @Override
            public long id() {
                return id;
            }

            @Override
            public void release() {
                surfaceTexture.release();
            }
        };
    }

    public interface FirstFrameListener {
        void onFirstFrame();
    }
}
