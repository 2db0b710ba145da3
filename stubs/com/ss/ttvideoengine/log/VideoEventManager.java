// Stand-in for the TTVideoEngine event queue (not served by any registry): queues no events.
package com.ss.ttvideoengine.log;

import org.json.JSONArray;

public class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();
    private VideoEventListener mListener;
    private f mMonitorListener;

    public void setListener(VideoEventListener listener) { mListener = listener; }

    public void setListener(f listener) { mMonitorListener = listener; }

    public JSONArray popAllEvents() { return new JSONArray(); }

    public JSONArray popAllEventsV2() { return new JSONArray(); }
}
