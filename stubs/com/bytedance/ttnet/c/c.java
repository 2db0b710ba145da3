// Stand-in for TTNet's HTTP client (private SDK, not served by any registry): hands each request to OkHttp; the system property ttnet.redirect (scheme://host:port, or "local" for the backend stand-in, started on first use) sends every request there instead of to its own host, those of the update check's HttpRequest and of the speech engine's CoreService too.
package com.bytedance.ttnet.c;

import android.webkit.CookieManager;

import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.c.h;
import com.bytedance.ttnet.d_2;
import com.gallarix.backend.LocalBackend;

import java.io.IOException;

import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

public class c implements com.bytedance.retrofit2.a.a {
    public static final String REDIRECT = "ttnet.redirect";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public Response a(com.bytedance.retrofit2.a.c request, EventListener listener) throws IOException {
        HttpUrl url = HttpUrl.get(request.b());
        Request.Builder builder = new Request.Builder().url(redirect(request.b()));
        for (b header : request.c()) {
            builder.addHeader(header.a(), header.b());
        }
        if (d_2.a() != null) {
            builder.header("User-Agent", d_2.a());
        }
        // Cookies belong to the request's own URL, in the CookieManager the app's web views and logout use.
        String cookie = CookieManager.getInstance().getCookie(url.toString());
        if (cookie != null && !cookie.isEmpty()) {
            builder.header("Cookie", cookie);
        }
        h body = request.getBody();
        RequestBody requestBody = null;
        if (body != null) {
            requestBody = RequestBody.create(body.a() == null ? null : MediaType.parse(body.a()), body.b());
        } else if (HttpMethod.requiresRequestBody(request.getMethod())) {
            requestBody = RequestBody.create(null, new byte[0]);
        }
        builder.method(request.getMethod(), requestBody);
        OkHttpClient client = listener == null ? CLIENT : CLIENT.newBuilder().eventListener(listener).build();
        Response response = client.newCall(builder.build()).execute();
        for (String setCookie : response.headers("Set-Cookie")) {
            CookieManager.getInstance().setCookie(url.toString(), setCookie);
        }
        return response;
    }

    /** The url, or where the ttnet.redirect setting sends it: its scheme, host and port replaced by the setting's. */
    public static String redirect(String url) throws IOException {
        String redirect = System.getProperty(REDIRECT);
        if ("local".equals(redirect)) {
            redirect = LocalBackend.start().url();
        }
        if (redirect == null || redirect.isEmpty()) {
            return url;
        }
        HttpUrl to = HttpUrl.get(redirect);
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }
}
