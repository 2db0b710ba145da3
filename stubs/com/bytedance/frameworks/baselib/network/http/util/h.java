// Stand-in for the TTNet base library's URL splitter (private SDK, not served by any registry): a URL as its base (scheme, host, port) and the rest (path and query).
package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;

import java.util.Map;

import okhttp3.HttpUrl;

public class h {
    public static Pair<String, String> a(String url, Map<String, String> headers) {
        HttpUrl parsed = HttpUrl.get(url);
        String base = parsed.newBuilder().encodedPath("/").query(null).build().toString();
        String rest = parsed.encodedPath() + (parsed.encodedQuery() == null ? "" : "?" + parsed.encodedQuery());
        return new Pair<>(base, rest);
    }
}
