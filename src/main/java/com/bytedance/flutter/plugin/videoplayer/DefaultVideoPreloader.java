/*
 * Starts and cancels preloads by video id and reports their outcome to Dart over an EventChannel.
 * The constructor keeps the current EventSink while Dart listens and passes an e_2 to the static
 * v.a that logs loader messages and forwards JSON logs to VideoPlayerPlugin's event listener.
 * startPreload builds an n for the id, attaches a p that asks the f_2 from the plugin's
 * DataSourceFactory for a URL and records the first reported URL for the id, plus a g_2 that emits
 * preloadSuccess or preloadFail and forgets the id. cancelPreload hands the recorded URL to v.d.
 */
package com.bytedance.flutter.plugin.videoplayer;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.d_2;
import com.ss.ttvideoengine.e_2;
import com.ss.ttvideoengine.f_2;
import com.ss.ttvideoengine.g_2;
import com.ss.ttvideoengine.k;
import com.ss.ttvideoengine.n;
import com.ss.ttvideoengine.p;
import com.ss.ttvideoengine.v;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DefaultVideoPreloader implements VideoPreloader {

    /**
     * Null whenever Dart is not listening; every emit checks it, so outcomes before onListen or
     * after onCancel are dropped.
     */
    private EventChannel.EventSink eventSink;
    /**
     * Video id to first URL from getFirstUrl; written by the p list callback, read by
     * cancelPreload and removed when the task reports 2 or 3.
     */
    private HashMap<String, String> preloadedUrls = new HashMap<>();

    public DefaultVideoPreloader(EventChannel eventChannel) {
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {

            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                eventSink = events;
            }

            @Override
            public void onCancel(Object arguments) {
                eventSink = null;
            }
        });

        // Passed to the static v.a rather than to any one task, so it receives messages for every
        // preload.
        v.a(new e_2() {

            @Override
            public void a(String key, int ret, com.ss.ttvideoengine.utils.b playerError) {
                com.ss.ttvideoengine.utils.g.a("medialoaderlog", "error is " + playerError.d);
            }

            @Override
            public void a(int what, long code, long parameter, String info) {
                com.ss.ttvideoengine.utils.g.a("medialoaderlog", "what is " + what + " code is " + code + " parameter is " + parameter + " info is " + info);
            }

            @Override
            public void a(int eventType, String format, JSONObject logs) {
                // Forwards only when logs and format are both non-null and a listener was set
                // through VideoPlayerPlugin.setEventListener.
                if(logs != null) {
                    if (format != null) {
                        com.ss.ttvideoengine.utils.g.a("medialoaderlog", "log is:" + logs.toString());
                        if(VideoPlayerPlugin.getEventListener() != null) {
                            VideoPlayerPlugin.getEventListener().onEvent(eventType, format, logs);
                        }
                    }
                }
            }

            @Override
            public void a(d_2.c progress) {
                com.ss.ttvideoengine.utils.g.a("medialoaderlog", progress.b + " new progress is " + progress.e / progress.d * 100L + "%");
            }

            // All three lookup callbacks return null, so this listener supplies no value for them.
            @Override
            public String a(String mdlKey) {
                return null;
            }

            @Override
            public String a(String materialId, Resolution resolution) {
                return null;
            }

            @Override
            public String a(Map<String, String> headers, String materialId, Resolution resolution) {
                return null;
            }
        });

    }

    /**
     * Returns "" for a null or empty list, otherwise d(15) of the first element; later elements
     * are ignored.
     */
    private String getFirstUrl(List<com.ss.ttvideoengine.d.g> infos) {
        if (infos == null || infos.size() == 0) {
            return "";
        }

        return infos.get(0).d(15);
    }

    @Override
    public void startPreload(final String videoId, boolean isSystemPlayer, int resolution, int preloadSize) {
        // Dart's index is offset by one: the default resolution 2 selects Resolution.values()[3];
        // a value outside -1 to values().length - 2 throws ArrayIndexOutOfBoundsException.
        Resolution reso = Resolution.values()[resolution + 1];
        final n preloadTask = new n(videoId,
                reso,
                preloadSize, false);

        // Taken per preload; the plugin creates DefaultDataSourceFactory on first use when none is
        // set.
        final f_2 ds = VideoPlayerPlugin.getDataSourceFactory().createDataSource(videoId);
        preloadTask.d = 0;
        preloadTask.l = new p() {

            @Override
            public String a(Map<String, String> headers, String materialId, int resolution) {
                // materialId is ignored; headers and resolution go to the captured f_2 unchanged.
                String url = ds.a(headers, resolution);
                return url;
            }

            @Override
            public String a(String key, int code) {
                return "";
            }

            @Override
            public void a(List<com.ss.ttvideoengine.d.g> infos) {
                // Overwrites any earlier entry for the same video id.
                preloadedUrls.put(videoId, getFirstUrl(infos));
            }
        };

        preloadTask.a(new g_2() {

            @Override
            public void a(k info) {

                if (info == null) {
                    return;
                }

                // Only 2 and 3 are handled; any other value of info.a() changes nothing. The event
                // map carries no video id, so Dart cannot tell which preload finished.
                switch (info.a()) {
                    case 2:
                        if (eventSink != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("event", "preloadSuccess");
                            eventSink.success(map);
                        }
                        // Removed whether or not an event was sent, so a later cancelPreload for
                        // this id looks up null.
                        preloadedUrls.remove(videoId);
                        break;
                    case 3:
                        if (eventSink != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("event", "preloadFail");
                            eventSink.success(map);
                        }
                        preloadedUrls.remove(videoId);
                        break;
                }
            }
        });

        preloadTask.a(new com.ss.ttvideoengine.e.i());

        v.a(preloadTask);
    }

    @Override
    public void cancelPreload(String videoId, boolean isSystemPlayer, int resolution) {
        // isSystemPlayer and resolution are unused; the id is mapped back to its recorded URL,
        // which is null if p never reported one or the task already ended.
        v.d(preloadedUrls.get(videoId));
    }

    @Override
    public com.ss.ttvideoengine.f.a getPreloadSource(String identify) {
        // Always returns null, and unloadVideo and releaseVideo do nothing.
        return null;
    }

    @Override
    public void unloadVideo(String videoId) {

    }

    @Override
    public void releaseVideo(String videoId) {

    }
}
