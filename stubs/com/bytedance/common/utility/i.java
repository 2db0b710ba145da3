// Stand-in for the common utility NetworkClient (not served by any registry): holds the default client; a client does GET, form POST and body POST.
package com.bytedance.common.utility;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class i {
    private static i sDefault;

    public static void a(i client) { sDefault = client; }

    public static i a() { return sDefault; }

    /** POSTs the content as the given type through the body POST (uncompressed). */
    public String a(String url, byte[] content, boolean compress, String contentType, boolean addCommonParams) throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", contentType);
        return a(url, content, headers, new a(addCommonParams));
    }

    public abstract String a(String url, Map<String, String> headers, a params) throws Exception;

    public abstract String a(String url, List<Pair<String, String>> form, Map<String, String> headers, a params) throws Exception;

    public abstract String a(String url, byte[] body, Map<String, String> headers, a params) throws Exception;

    /** Options of one request: whether the common parameters are added. */
    public static class a {
        public boolean a;

        public a(boolean addCommonParams) { a = addCommonParams; }
    }
}
