// Stand-in for the Retrofit fork's response (private SDK, not served by any registry): status and decoded body.
package com.bytedance.retrofit2;

public final class SsResponse<T> {
    final int code;
    final String message;
    private final T body;

    public SsResponse(int code, String message, T body) {
        this.code = code;
        this.message = message;
        this.body = body;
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
