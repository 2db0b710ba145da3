/*
 * Receives the event type, format and JSON logs forwarded by DefaultVideoPreloader.
 */
package com.bytedance.flutter.plugin.videoplayer;

import org.json.JSONObject;

public interface VideoEventListener {

    void onEvent(int eventType, String format, JSONObject logs);

}
