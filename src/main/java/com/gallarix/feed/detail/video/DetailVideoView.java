package com.gallarix.feed.detail.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.bytedance.flutter.plugin.videoplayer.DefaultDataSourceFactory;
import com.bytedance.flutter.plugin.videoplayer.NoOpPlayerListener;
import com.ss.android.videoshop.context.VideoContext;
import com.ss.android.videoshop.f.d;
import com.ss.android.videoshop.f.e;
import com.ss.android.videoshop.f.h;
import com.ss.android.videoshop.g.b;
import com.ss.ttvideoengine.v;

/**
 * The detail page's video: plays a video id through the video engine and tells its layers 300 once the video shows,
 * 200 with the position each tick while it plays, and 102 when the play ends.
 */
public class DetailVideoView extends b {
    private static final int TICK_MS = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private v engine;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (engine.l()) {
                a(new h(engine.r()));
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(String videoId) {
        engine = new v(getContext(), 0);
        engine.a(new NoOpPlayerListener() {
            @Override
            public void a(com.ss.ttvideoengine.utils.b error) {
                ended();
            }

            @Override
            public void c(v completed) {
                ended();
            }

            @Override
            public void d(v rendered) {
                DetailVideoView.this.a(new d(true));
            }
        });
        engine.a(new DefaultDataSourceFactory().createDataSource(videoId));
        VideoContext.Keeper.KEEPER.getVideoContext(getContext()).a(engine);
        engine.h();
        handler.postDelayed(tick, TICK_MS);
    }

    private void ended() {
        handler.removeCallbacks(tick);
        a(new e(102));
    }

    /** Stops the video and lets its layers go. */
    public void release() {
        handler.removeCallbacks(tick);
        if (engine != null) {
            VideoContext.Keeper.KEEPER.getVideoContext(getContext()).a(null);
            engine.k();
            engine = null;
        }
        a();
    }
}
