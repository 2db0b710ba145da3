// Stand-in for TTNet's app config interface (private SDK, not served by any registry): what the app tells TTNet.
package com.bytedance.ttnet;

import android.content.Context;
import android.location.Address;

import java.util.Map;

import org.json.JSONObject;

public interface c_2 {
    Context a();

    Address a(Context context);

    void a(Context context, JSONObject json);

    /** An event with tag and label. */
    void a(Context context, String eventTag, String label, JSONObject json);

    /** A GET of TTNet's own (config) requests. */
    String a(int type, String url) throws Exception;

    /** The status of a failed request. */
    int a(Throwable e, String[] logInfo);

    /** A monitor log. */
    void a(String tag, JSONObject extJson);

    /** Settings shared by the app's processes. */
    int a(Context context, String key, int defVal);

    String a(Context context, String key, String defVal);

    void a(Context context, Map<String, ?> settings);

    boolean b();

    boolean c();

    /** The config hosts. */
    String[] d();

    /** The domain. */
    String e();

    /** The host prefix. */
    String f();

    /** The CDN host suffix. */
    String g();

    /** Hosts and the prefix they stand for. */
    Map<String, String> h();

    String i();

    void j();
}
