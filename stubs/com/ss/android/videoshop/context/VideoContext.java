// Stand-in for the VideoShop SDK's video context (not served by any registry): one a screen's context, knowing the video engine that plays there.
package com.ss.android.videoshop.context;

import android.content.Context;

import com.ss.ttvideoengine.v;

import java.util.Map;
import java.util.WeakHashMap;

public class VideoContext {
    private v engine;

    /** The engine now playing in this context, or null. */
    public void a(v engine) {
        this.engine = engine;
    }

    /** Whether its video is playing. */
    public boolean d() {
        return engine != null && engine.l();
    }

    public enum Keeper {
        KEEPER;

        private final Map<Context, VideoContext> contexts = new WeakHashMap<>();

        public synchronized VideoContext getVideoContext(Context context) {
            return contexts.computeIfAbsent(context, c -> new VideoContext());
        }
    }
}
