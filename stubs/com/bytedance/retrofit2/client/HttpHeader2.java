// Stand-in for the Retrofit fork's header under its readable name (private SDK, not served by any registry): the same name/value pair as a.b.
package com.bytedance.retrofit2.client;

public final class HttpHeader2 extends com.bytedance.retrofit2.a.b {

    public HttpHeader2(String name, String value) {
        super(name, value);
    }

    public String getName() {
        return a();
    }

    public String getValue() {
        return b();
    }
}
