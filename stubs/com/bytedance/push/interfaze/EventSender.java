// Stand-in for the push SDK's event sender interface (private SDK, not served by any registry).
package com.bytedance.push.interfaze;

import android.content.Context;

import org.json.JSONObject;

public interface EventSender {
    void onEventV3(String tag, JSONObject label);

    void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson);
}
