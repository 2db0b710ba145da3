// Stand-in for the push SDK's open-activity handler interface (private SDK, not served by any registry).
package com.bytedance.push.interfaze;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

public interface OpenActivityHandler {
    JSONObject onOpen(Context context, int pushType, long msgId, Uri openUrl, String jsonParams);
}
