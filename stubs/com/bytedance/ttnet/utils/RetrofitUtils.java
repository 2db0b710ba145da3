// Stand-in for TTNet's RetrofitUtils (private SDK, not served by any registry): services of the Retrofit stand-in over the TTNet client.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.b.a;
import com.bytedance.retrofit2.config.RetrofitOptions;
import com.bytedance.retrofit2.o;

import java.util.List;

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
        return a(RETROFITS.computeIfAbsent(baseUrl, url -> createRetrofit(url, null, null)), service);
    }

    public static <S> S createService(String baseUrl, Class<S> service) {
        return a(baseUrl, service);
    }

    /** A Retrofit of the base URL with TTNet's client, executor, converter and common parameters, and the interceptors given. */
    public static o createRetrofit(String baseUrl, List<a> interceptors, RetrofitOptions options) {
        o.Builder builder = o.a()
                .a(baseUrl)
                .a(() -> new com.bytedance.ttnet.c.c())
                .a(new com.bytedance.ttnet.c.b())
                .a(new com.bytedance.frameworks.baselib.network.http.b.c())
                .a(com.bytedance.frameworks.baselib.network.http.b.a.a.a.a());
        if (interceptors != null) {
            for (a interceptor : interceptors) {
                builder.a(interceptor);
            }
        }
        return builder.a();
    }
}
