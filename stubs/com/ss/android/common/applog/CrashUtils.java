// Stand-in for the AppLog SDK's crash JSON builder (not served by any registry): thread name and stack trace.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashUtils {
    public static JSONObject buildCrashJson(Context context, Thread thread, Throwable throwable) {
        try {
            JSONObject json = new JSONObject();
            json.put("thread", thread.getName());
            json.put("stack", Log.getStackTraceString(throwable));
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
