package com.gallarix.feed.detail.oraltraining;

import com.bytedance.flutter.plugin.videoplayer.DefaultDataSourceFactory;
import com.gallarix.feed.MainApplication;
import com.ss.android.videoshop.a.f.a;
import com.ss.android.videoshop.a.k;
import com.ss.android.videoshop.e.b;
import com.ss.ttvideoengine.ab;
import com.ss.ttvideoengine.v;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a sentence's audio (the play entity's video id) through the video engine; its listeners hear when a play ends,
 * by completion, error or stop.
 */
public class OralTrainingPlayer implements k {
    private final List<a> listeners = new ArrayList<>();
    private v engine;
    private b entity;

    public void addListener(a listener) {
        listeners.add(listener);
    }

    public void removeListener(a listener) {
        listeners.remove(listener);
    }

    /** Never: each play makes an engine of its own, which stop releases. */
    public boolean isReleased() {
        return false;
    }

    public void setPlayEntity(b entity) {
        this.entity = entity;
    }

    public void play() {
        stop();
        engine = new v(MainApplication.INSTANCE.getContext(), 0);
        engine.a(new Listener());
        engine.a(new DefaultDataSourceFactory().createDataSource(entity.a()));
        engine.c(entity.b() != null && entity.b().b());
        engine.h();
    }

    public void stop() {
        if (engine != null) {
            engine.k();
            engine = null;
        }
    }

    private void ended(v ended) {
        if (ended == engine) {
            for (a listener : new ArrayList<>(listeners)) {
                listener.d(this, entity);
            }
        }
    }

    private class Listener implements ab {
        @Override
        public void a(int errorCode) { }

        @Override
        public void a(com.ss.ttvideoengine.utils.b error) {
            ended(engine);
        }

        @Override
        public void a(v engine) { }

        @Override
        public void a(v engine, int playbackState) { }

        @Override
        public void a(v engine, int width, int height) { }

        @Override
        public void b(v engine) { }

        @Override
        public void b(v engine, int loadState) { }

        @Override
        public void c(v engine) {
            ended(engine);
        }

        @Override
        public void c(v engine, int percent) { }

        @Override
        public void d(v engine) { }

        @Override
        public void d(v engine, int time) { }
    }
}
