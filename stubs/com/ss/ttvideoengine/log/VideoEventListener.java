// Stand-in for the TTVideoEngine event listener (not served by any registry).
package com.ss.ttvideoengine.log;

public interface VideoEventListener {
    void onEvent();
}
