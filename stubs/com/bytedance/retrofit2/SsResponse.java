// Stand-in for the Retrofit fork's response (private SDK, not served by any registry): status, decoded body and the raw response.
package com.bytedance.retrofit2;

public final class SsResponse<T> {
    final int code;
    final String message;
    private final T body;
    private final com.bytedance.retrofit2.a.d raw;

    public SsResponse(int code, String message, T body) {
        this(code, message, body, null);
    }

    SsResponse(int code, String message, T body, com.bytedance.retrofit2.a.d raw) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.raw = raw;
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
