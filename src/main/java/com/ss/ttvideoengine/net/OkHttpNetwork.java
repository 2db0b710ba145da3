/*
 * Sends HTTP requests asynchronously through one OkHttp client that all instances share, built
 * lazily with 10-second connect, write and read timeouts. get and post each build a request from
 * the URL and headers, enqueue it, and keep the call so cancel can abort it. Each response body is
 * read as JSON and then closed. Transport failures, unparseable bodies and non-2xx statuses become
 * PlayerError codes passed to the ResponseCallback on OkHttp's callback thread, not the caller's
 * thread.
 */
package com.ss.ttvideoengine.net;

import com.ss.ttvideoengine.utils.Logger;
import com.ss.ttvideoengine.utils.PlayerError;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class OkHttpNetwork extends Network {
    public static final MediaType jsonMediaType = MediaType.parse("application/json");
    /**
     * Static so every instance reuses one connection pool and dispatcher; it is created on first
     * use by get or post.
     */
    private static OkHttpClient client;
    /**
     * Holds only the most recently started request, so cancel aborts that one and not earlier
     * requests made by this instance.
     */
    private Call call;

    @Override
    public void get(String url, Map<String, String> headers,  ResponseCallback callback) {
        // The class lock makes the null check and build atomic, so concurrent first calls still
        // produce a single client.
        synchronized (OkHttpNetwork.class) {
            if (client == null) {
                client = new OkHttpClient().newBuilder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .build();
            }
        }

        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (String key: headers.keySet()) {
                // header replaces any earlier value for the same name, whereas post uses
                // addHeader, which keeps duplicates.
                builder.header(key,headers.get(key));
            }
        }
        Request request = builder.build();

        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellation all arrive here and are reported as
                // code -9994 with no JSON.
                callback.onResult(null, new PlayerError("", -9994, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = null;
                JSONObject jsonObject = null;
                int code = -1;
                Exception exception = null;

                try {
                    body = response.body();
                    try {
                        jsonObject = new JSONObject(body.string());
                    } catch (Exception e) {
                        exception = e;
                        // A missing or non-JSON body gives code -9979; the status check below is
                        // then skipped, so parse failure takes precedence over the HTTP status
                        // here.
                        code = -9979;
                        Logger.logException(e);
                    }

                    if (exception == null && !response.isSuccessful()) {
                        exception = new Exception("http fail");
                        // For a body that parsed but a non-2xx status, the HTTP status itself
                        // becomes the error code; for example, a 404 with a JSON body yields code
                        // 404.
                        code = response.code();
                    }
                } finally {
                    if (body != null) {
                        try {
                            // Closing in finally frees the connection even when reading or parsing
                            // throws.
                            body.close();
                        } catch (Exception e) {}
                    }
                }

                if (exception == null) {
                    callback.onResult(jsonObject, null);
                } else {
                    // The parsed JSON is still passed along with the error, so on an HTTP failure
                    // the caller can inspect the server's body.
                    callback.onResult(jsonObject, new PlayerError("", code, exception.toString()));
                }
            }
        });
    }

    @Override
    public void post(String url, Map<String, String> headers, final JSONObject params, int method, ResponseCallback callback) {
        synchronized (OkHttpNetwork.class) {
            if (client == null) {
                client = new OkHttpClient().newBuilder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .build();
            }
        }

        Request.Builder builder = new Request.Builder().url(url);

        // Null or empty header maps leave the request with only OkHttp's default headers.
        if (headers != null && headers.size() > 0) {
            for (String key: headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }

        // Only the POST method value attaches a body; any other value leaves the builder at its
        // default GET. A null params serializes as the text "null".
        if (method == POST) {
            builder.post(RequestBody.create(jsonMediaType, String.valueOf(params)));
        }

        Request request = builder.build();

        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("TTHTTPNetwork", "startTask onFailure: " + e.toString());
                callback.onResult(null, new PlayerError("", -9994, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = null;
                JSONObject jsonObject = null;
                int code = -1;
                String err = null;

                try {
                    body = response.body();
                    try {
                        String str = body.string();
                        jsonObject = new JSONObject(str);
                        Logger.log("TTHTTPNetwork", "startTask onResponse body:" + str);
                    } catch (Exception e) {
                        err = e.toString();
                        code = -9979;
                        Logger.logException(e);
                    }

                    // This runs even after a parse failure and overwrites it, so a non-2xx status
                    // always wins: for example, a 500 with an HTML body ends with code 500, not
                    // -9979.
                    if (!response.isSuccessful()) {
                        err = response.message();
                        code = response.code();
                    }
                } finally {
                    if (body != null) {
                        try {
                            body.close();
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                }

                if (err == null) {
                    callback.onResult(jsonObject, null);
                } else if (code == -9979) {
                    callback.onResult(null, new PlayerError("", -9979, code, err.toString()));
                } else {
                    // HTTP failures are wrapped as -9994 with the status as the second code;
                    // jsonObject is null if the body also failed to parse.
                    callback.onResult(jsonObject, new PlayerError("", -9994, code, err.toString()));
                }
            }
        });
    }

    @Override
    public void cancel() {
        // The isCanceled check avoids re-cancelling; calling cancel before any request does
        // nothing.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
