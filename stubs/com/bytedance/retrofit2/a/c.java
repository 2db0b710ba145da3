// Stand-in for the Retrofit fork's request (private SDK, not served by any registry): what interceptors see and rebuild.
package com.bytedance.retrofit2.a;

import com.bytedance.retrofit2.c.h;

import java.util.ArrayList;
import java.util.List;

public final class c {
    private final String method;
    private final String url;
    private final List<b> headers;
    private final h body;

    public c(String method, String url, List<b> headers, h body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    /** The full URL with its query. */
    public String b() {
        return url;
    }

    public List<b> c() {
        return headers;
    }

    public h getBody() {
        return body;
    }

    /** A builder holding this request, to change its URL or headers. */
    public a j() {
        return new a(this);
    }

    public static final class a {
        private final c request;
        private String url;
        private List<b> headers;

        a(c request) {
            this.request = request;
            this.url = request.url;
            this.headers = request.headers;
        }

        public a a(String url) {
            this.url = url;
            return this;
        }

        public a a(List<b> headers) {
            this.headers = new ArrayList<>(headers);
            return this;
        }

        public c a() {
            return new c(request.method, url, headers, request.body);
        }
    }
}
