// Stand-in for the TTVideoEngine listener (not served by any registry): the engine's events.
package com.ss.ttvideoengine;

public interface ab {
    void a(int errorCode);

    void a(com.ss.ttvideoengine.utils.b error);

    void a(v engine);

    void a(v engine, int playbackState);

    void a(v engine, int width, int height);

    void b(v engine);

    void b(v engine, int loadState);

    void c(v engine);

    void c(v engine, int percent);

    void d(v engine);

    void d(v engine, int time);
}
