// Stand-in for TTNet's RetrofitUtils (private SDK, not served by any registry): services of the Retrofit stand-in over the TTNet client; file downloads through that client.
package com.bytedance.ttnet.utils;

import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.b.a;
import com.bytedance.retrofit2.config.RetrofitOptions;
import com.bytedance.retrofit2.o;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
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

    /** Downloads the URL into saveDir/saveName through the TTNet client; whether the server answered 2xx. */
    public static boolean downloadFile(int timeout, String url, String saveDir, String saveName, String previousEtag,
                                       IDownloadPublisher<String> etagListener, String progressCallback, TaskInfo task,
                                       List<b> headers, String[] expectMd5, int[] expectSize) throws Exception {
        com.bytedance.retrofit2.a.c request = new com.bytedance.retrofit2.a.c("GET", url, headers == null ? new ArrayList<>() : headers, null);
        try (okhttp3.Response response = new com.bytedance.ttnet.c.c().a(request, null)) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            new File(saveDir).mkdirs();
            Files.write(new File(saveDir, saveName).toPath(), response.body().bytes());
            return true;
        }
    }
}
