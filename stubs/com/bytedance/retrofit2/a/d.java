// Stand-in for the Retrofit fork's client response (private SDK, not served by any registry): the raw body.
package com.bytedance.retrofit2.a;

import com.bytedance.retrofit2.c.e;

public final class d {
    private final e body;

    public d(e body) {
        this.body = body;
    }

    public e e() {
        return body;
    }
}
