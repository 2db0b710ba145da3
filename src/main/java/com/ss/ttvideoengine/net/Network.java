/*
 * Base HTTP transport whose get, post and cancel have empty bodies, so a subclass overrides what
 * it supports. Results come back through ResponseCallback as a JSON object, a PlayerError, or
 * both.
 */
package com.ss.ttvideoengine.net;

import com.ss.ttvideoengine.utils.PlayerError;

import java.util.Map;

import org.json.JSONObject;

public abstract class Network {
    // method value that sends the params as a JSON body
    protected static final int POST = 1;

    public interface ResponseCallback {
        void onResult(JSONObject response, PlayerError error);
    }

    public void get(String url, Map<String, String> headers, ResponseCallback callback) {}

    public void post(String url, Map<String, String> headers, JSONObject params, int method, ResponseCallback callback) {}

    public void cancel() {}
}
