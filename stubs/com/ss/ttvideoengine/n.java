// Stand-in for the TTVideoEngine preload task (not served by any registry): a video id to load the first bytes of, its data source and listener.
package com.ss.ttvideoengine;

public class n {
    final String videoId;
    final Resolution resolution;
    final int preloadSize;
    g_2 listener;
    public int d;
    public p l;

    public n(String videoId, Resolution resolution, int preloadSize, boolean isSystemPlayer) {
        this.videoId = videoId;
        this.resolution = resolution;
        this.preloadSize = preloadSize;
    }

    public void a(g_2 listener) {
        this.listener = listener;
    }

    public void a(com.ss.ttvideoengine.e.i options) { }
}
