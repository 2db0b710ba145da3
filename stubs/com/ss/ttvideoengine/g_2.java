// Stand-in for the TTVideoEngine preload listener (not served by any registry): told when a preload task ends.
package com.ss.ttvideoengine;

public interface g_2 {
    void a(k info);
}
