// Stand-in for the SaveU hot-patch SDK's callback (not served by any registry): event, plug-in status, plug-in stat.
package com.ss.android.saveu;

import android.content.Context;

import org.json.JSONObject;

public interface e {
    void a(Context context, String category, String data, long id, long id2, JSONObject extra);

    void a(String pluginName, int pluginVersion, int status, int stage, String errorMsg);

    void a(String pluginName, int version, int status, String extraJson, String message);
}
