// Stand-in for the SaveU hot-patch SDK's settings manager (not served by any registry): keeps its settings and callback, syncs nothing, stores no patch.
package com.ss.android.saveu;

import android.content.Context;

import org.json.JSONArray;

public class i {
    private static final i sInstance = new i();

    private long mInterval;
    private String mReleaseBuild;
    private e mCallback;

    public static i a(Context context) { return sInstance; }

    public void a(long interval) { mInterval = interval; }

    public void a(String releaseBuild) { mReleaseBuild = releaseBuild; }

    public void c() { }

    public e a() { return mCallback; }

    public void a(e callback) { mCallback = callback; }

    public JSONArray e() { return new JSONArray(); }
}
