// Stand-in for the TTVideoEngine seek listener (not served by any registry): told whether a seek completed.
package com.ss.ttvideoengine;

public interface s {
    void a(boolean isComplete);
}
