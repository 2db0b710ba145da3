/*
 * Implements every callback of ab with an empty body, so it can be supplied wherever an ab is
 * required and nothing should react, or extended to override only the callbacks a caller needs.
 */
package com.bytedance.flutter.plugin.videoplayer;

import com.ss.ttvideoengine.ab;
import com.ss.ttvideoengine.v;

public class NoOpPlayerListener implements ab {

    @Override
    public void a(int errorCode) {
    }

    @Override
    public void a(com.ss.ttvideoengine.utils.b error) {
    }

    @Override
    public void a(v videoEngine) {
    }

    @Override
    public void a(v videoEngine, int playbackState) {
    }

    @Override
    public void a(v videoEngine, int width, int height) {
    }

    @Override
    public void b(v videoEngine) {
    }

    @Override
    public void b(v videoEngine, int loadState) {
    }

    @Override
    public void c(v videoEngine) {
    }

    @Override
    public void c(v videoEngine, int percent) {
    }

    @Override
    public void d(v videoEngine) {
    }

    @Override
    public void d(v engine, int time) {

    }
}
