/*
 * Callback contract that receives a named event with its JSON payload.
 */
package com.ss.ttvideoengine.log;

import org.json.JSONObject;

public interface EventListener {
    void onEvent(String eventName, JSONObject jsonObject);
}
