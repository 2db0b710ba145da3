// Stand-in for the TTVideoEngine event queue (not served by any registry): queues no events.
package com.ss.ttvideoengine.log;

import org.json.JSONArray;

public class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();
    private VideoEventListener mListener;

    public void setListener(VideoEventListener listener) { mListener = listener; }

    public JSONArray popAllEvents() { return new JSONArray(); }
}
