// Stand-in for the Retrofit fork's response (private SDK, not served by any registry): status, headers, decoded body and the raw response.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.HttpHeader2;

import java.util.List;

public final class SsResponse<T> {
    final int code;
    final String message;
    private final T body;
    private final List<HttpHeader2> headers;
    private final com.bytedance.retrofit2.a.d raw;

    public SsResponse(int code, String message, T body, List<HttpHeader2> headers) {
        this(code, message, body, headers, null);
    }

    SsResponse(int code, String message, T body, List<HttpHeader2> headers, com.bytedance.retrofit2.a.d raw) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.headers = headers;
        this.raw = raw;
    }

    public int code() {
        return code;
    }

    public List<HttpHeader2> headers() {
        return headers;
    }

    public T body() {
        return body;
    }

    /** The raw response, with the body's bytes as they came. */
    public com.bytedance.retrofit2.a.d a() {
        return raw;
    }

    /** Whether the status is 2xx. */
    public boolean d() {
        return code >= 200 && code < 300;
    }

    /** The decoded body; null when the status is not 2xx. */
    public T e() {
        return body;
    }
}
