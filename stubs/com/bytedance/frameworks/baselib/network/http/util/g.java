// Stand-in for the TTNet base library's URL builder (private SDK, not served by any registry): adds query parameters.
package com.bytedance.frameworks.baselib.network.http.util;

import okhttp3.HttpUrl;

public class g {
    private final HttpUrl.Builder builder;

    public g(String url) {
        builder = HttpUrl.get(url).newBuilder();
    }

    public void a(String name, int value) {
        a(name, String.valueOf(value));
    }

    public void a(String name, String value) {
        builder.addQueryParameter(name, value);
    }

    /** The URL with the parameters added. */
    public String a() {
        return builder.build().toString();
    }
}
