/*
 * Start and cancel by video id are what VideoPlayerPlugin calls; DefaultVideoPreloader leaves the
 * other three empty or null.
 */
package com.bytedance.flutter.plugin.videoplayer;

public interface VideoPreloader {
    void startPreload(String videoId, boolean isSystemPlayer, int resolution, int preloadSize);
    void cancelPreload(String videoId, boolean isSystemPlayer, int resolution);
    com.ss.ttvideoengine.f.a getPreloadSource(String identify);
    void unloadVideo(String identify);
    void releaseVideo(String identify);
}
