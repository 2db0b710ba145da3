// Stand-in for the TTNet base library's URL helper (private SDK, not served by any registry): splits a URL into its base and path, its query into the map.
package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;

import java.util.Map;

import okhttp3.HttpUrl;

public class UrlUtils {
    /** (scheme://host:port, path), the query parameters put into params; null for a URL that is not http(s). */
    public static Pair<String, String> parseUrl(String url, Map<String, String> params) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        for (String name : parsed.queryParameterNames()) {
            params.put(name, parsed.queryParameter(name));
        }
        return new Pair<>(parsed.scheme() + "://" + parsed.host() + ":" + parsed.port(), parsed.encodedPath());
    }
}
