// Stand-in for the TTVideoEngine data source (not served by any registry): gives the play URL of a video.
package com.ss.ttvideoengine;

import java.util.Map;

public interface f_2 {
    String a(Map<String, String> headers, int resolution);
}
