// Stand-in for the AppLog common event helper (not served by any registry): keeps the version it is given; records no event.
package com.ss.android.common.b;

public class b {
    public static void a(String versionName, int versionCode) { }

    public static void a(android.content.Context context, String eventTag, String label) { }

    public static void a(android.content.Context context, String category, String eventTag, String label, long value,
                         long extValue, org.json.JSONObject extJson) { }

    public static void a(android.content.Context context, String category, String eventTag, long value, long extValue,
                         org.json.JSONObject extJson) { }
}
