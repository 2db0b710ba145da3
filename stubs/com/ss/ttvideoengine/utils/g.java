// Stand-in for the TTVideoEngine utilities (not served by any registry): its log line, and its int settings (1: hardware decoding), which change nothing here.
package com.ss.ttvideoengine.utils;

import android.util.Log;

public class g {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void a(int key, int value) { }
}
