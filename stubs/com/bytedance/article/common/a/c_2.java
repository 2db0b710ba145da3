// Stand-in for the monitor SDK's common header config (not served by any registry): records nothing, adds nothing to a header.
package com.bytedance.article.common.a;

import android.content.Context;

import org.json.JSONObject;

public class c_2 {
    public static void a(Context context) { }

    public static void a(int aid) { }

    public static void a(String version) { }

    public static void b(String releaseBuild) { }

    public static void a(JSONObject header, Context context) { }
}
