// Stand-in for TTNet's RetrofitUtils (private SDK, not served by any registry): services of the Retrofit stand-in over the TTNet client.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.o;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RetrofitUtils {
    private static final Map<String, o> RETROFITS = new ConcurrentHashMap<>();

    /** The service over the given Retrofit; null without one. */
    public static <S> S a(o retrofit, Class<S> service) {
        return retrofit == null ? null : retrofit.a(service);
    }

    /** The service over a Retrofit of the base URL with TTNet's client, executor, converter and common parameters. */
    public static <S> S a(String baseUrl, Class<S> service) {
        o retrofit = RETROFITS.computeIfAbsent(baseUrl, url -> o.a()
                .a(url)
                .a(() -> new com.bytedance.ttnet.c.c())
                .a(new com.bytedance.ttnet.c.b())
                .a(new com.bytedance.frameworks.baselib.network.http.b.c())
                .a(com.bytedance.frameworks.baselib.network.http.b.a.a.a.a())
                .a());
        return a(retrofit, service);
    }
}
