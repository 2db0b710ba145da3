// Stand-in for the TTVideoEngine preload data source (not served by any registry): the play-info URL of a video and the infos it answered.
package com.ss.ttvideoengine;

import java.util.List;
import java.util.Map;

public interface p {
    String a(Map<String, String> headers, String materialId, int resolution);

    String a(String key, int code);

    void a(List<com.ss.ttvideoengine.d.g> infos);
}
