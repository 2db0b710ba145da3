/*
 * Serves the network layer's host hooks from a lazily created singleton, mostly by forwarding to
 * other helpers: the application context, event reporting, URL requests through
 * RetrofitHttpClient, exception classification through NetUtil, and preference access. The int and
 * String readers and the Map writer all go through MultiProcessSharedProvider for the given
 * context. Host names and flags are fixed constants, so changing them here changes them for every
 * caller.
 */
package com.gallarix.base.network;

import android.content.Context;
import android.location.Address;

import com.bytedance.ttnet.c_2;
import com.gallarix.base.util.MultiProcessSharedProvider;
import com.gallarix.feed.MainApplication;
import com.ss.android.common.applog.NetUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NetworkHostConfig implements c_2{

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction has finished.
     */
    private volatile static NetworkHostConfig instance;
    public static NetworkHostConfig getInstance() {
        if (instance == null) {
            synchronized (NetworkHostConfig.class) {
                if (instance == null) {
                    instance = new NetworkHostConfig();
                }
            }
        }
        return instance;
    }

    @Override
    public Context a() {
        // Taken from the application rather than from any activity, so holding it does not keep a
        // screen alive.
        return MainApplication.INSTANCE.getApplication().getApplicationContext();
    }

    @Override
    public Address a(Context context) {
        return null;
    }

    @Override
    public void a(Context context, JSONObject json) {

    }

    @Override
    public void a(Context context, String event_tag, String label, JSONObject json) {
        // Without a context the event is dropped; a null json uses the three-argument call,
        // otherwise the seven-argument one with a fixed category, two 0L values and the json.
        if (context != null) {
            if (json == null) {
                com.ss.android.common.b.b.a(context, event_tag, label);
            } else {
                com.ss.android.common.b.b.a(context, "umeng", event_tag, label, 0L, 0L, json);
            }
        }
    }

    @Override
    public String a(int type, String url) throws Exception {
        // The type argument is ignored, and any exception from the client reaches the caller
        // unchanged.
        return new RetrofitHttpClient().a(url, null, null);
    }

    @Override
    public int a(Throwable e, String[] logInfo) {
        return NetUtil.checkHttpRequestException(e, logInfo);
    }

    @Override
    public void a(String tag, JSONObject ext_json) {
        com.bytedance.article.common.a.d.a(tag, ext_json);
    }

    @Override
    public int a(Context context, String key, int defVal) {
        return MultiProcessSharedProvider.getMultiProcessShared(context).getInt(key, defVal);
    }

    @Override
    public String a(Context context, String key, String defVal) {
        return MultiProcessSharedProvider.getMultiProcessShared(context).getString(key, defVal);
    }

    @Override
    public void a(Context context, Map<String, ?> settings) {
        // Any Throwable, including one from creating the editor, is swallowed, so the caller
        // cannot tell whether anything was written.
        try {
            MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.edit(context);
            // A null map writes nothing and skips apply.
            if (settings != null) {
                Set<? extends Map.Entry<String, ?>> entrySet = settings.entrySet();
                for (Map.Entry<String, ?> entry : entrySet) {
                    Object obj = entry.getValue();
                    // Only Integer, Long, Float, Boolean and String values are stored; others are
                    // skipped, so a Double 1.5 or a null value leaves its key untouched.
                    if (obj instanceof Integer) {
                        editor.putInt(entry.getKey(), (Integer) obj);
                    } else if (obj instanceof Long) {
                        editor.putLong(entry.getKey(), (Long) obj);
                    } else if (obj instanceof Float) {
                        editor.putFloat(entry.getKey(), (Float)obj);
                    } else if (obj instanceof Boolean) {
                        editor.putBoolean(entry.getKey(), (Boolean) obj);
                    } else if (obj instanceof String) {
                        editor.putString(entry.getKey(), (String) obj);
                    }
                }
                // One apply after the loop sends all stored keys in a single batch.
                editor.apply();
            }
        } catch (Throwable ignored) {}
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public String[] d() {
        return new String[]{"api.lessonhub.example"};
    }

    @Override
    public String e() {
        return "lessonhub.example";
    }

    @Override
    public String f() {
        return "api";
    }

    @Override
    public String g() {
        return ".cdnhub.example";
    }

    @Override
    public Map<String, String> h() {
        // A new map is built on each call, so a caller that edits it does not change what later
        // calls return.
        HashMap<String, String> params = new HashMap<>();
        params.put("f.lessonhub.example", "api");
        return params;
    }

    @Override
    public String i() {
        return "";
    }

    @Override
    public void j() {

    }
}
