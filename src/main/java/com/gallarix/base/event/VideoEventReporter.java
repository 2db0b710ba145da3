/*
 * Forwards video playback events to logging. registerListeners installs one listener on
 * VideoEventManager.instance that drains queued events in batches. It installs another on
 * VideoPlayerPlugin that passes each plugin event on under its own event name.
 */
package com.gallarix.base.event;

import com.bytedance.flutter.plugin.videoplayer.VideoEventListener;
import com.bytedance.flutter.plugin.videoplayer.VideoPlayerPlugin;
import com.gallarix.feed.MainApplication;
import com.ss.android.common.applog.TeaAgent;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.log.f;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoEventReporter {
    public static void registerListeners() {
        VideoEventManager.instance.setListener(new f() {
            @Override
            public void a() {
                // Drains the first queue with popAllEvents and records each object under the fixed
                // log name "video_playq"; a JSONException on one element ends the loop for the
                // rest of the batch.
                JSONArray events;
                try {
                    events = VideoEventManager.instance.popAllEvents();
                    if (events != null) {
                        for (int i = 0; i < events.length(); i++) {
                            JSONObject obj = events.getJSONObject(i);
                            TeaAgent.recordMiscLog(MainApplication.INSTANCE.getContext(), "video_playq", obj);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(String logType) {
                // Drains the second queue with popAllEventsV2; each object is tagged with
                // params_for_special before being handed over with the caller's logType.
                JSONArray events;
                try {
                    events = VideoEventManager.instance.popAllEventsV2();
                    if (events != null) {
                        for (int i = 0; i < events.length(); i++) {
                            JSONObject obj = events.getJSONObject(i);
                            obj.put("params_for_special", "videoplayer_monitor");
                            com.ss.android.common.b.a.a(logType, obj);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        VideoPlayerPlugin.setEventListener(new VideoEventListener() {
            @Override
            public void onEvent(int platformViewId, String eventName, JSONObject object) {
                // Events missing a name or payload are dropped, and recording errors are printed
                // rather than thrown back into the player plugin.
                if (eventName != null && object != null) {
                    try {
                        TeaAgent.recordMiscLog(MainApplication.INSTANCE.getContext(), eventName, object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
