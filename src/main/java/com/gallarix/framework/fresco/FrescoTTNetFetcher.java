package com.gallarix.framework.fresco;

import com.bytedance.ttnet.b.b;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fresco's network fetcher: fetches each image over HTTP and tells the image callback how each
 * request ended, with its task id, begin time and request timings.
 */
public class FrescoTTNetFetcher extends HttpUrlConnectionNetworkFetcher {
    private static final AtomicLong sTaskId = new AtomicLong();
    private static volatile ImageCallBack sImageCallBack;

    public static void setImageCallBack(ImageCallBack callBack) {
        sImageCallBack = callBack;
    }

    @Override
    public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        final long taskId = sTaskId.incrementAndGet();
        final long beginTime = System.currentTimeMillis();
        final String url = fetchState.getUri().toString();
        super.fetch(fetchState, new NetworkFetcher.Callback() {
            @Override
            public void onResponse(InputStream response, int responseLength) throws IOException {
                callback.onResponse(response, responseLength);
                ImageCallBack imageCallBack = sImageCallBack;
                if (imageCallBack != null) {
                    imageCallBack.onImageOkCallBack(taskId, beginTime, url, requestInfo(beginTime), null, null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
                ImageCallBack imageCallBack = sImageCallBack;
                if (imageCallBack != null) {
                    imageCallBack.onImageErrorCallBack(taskId, beginTime, url, requestInfo(beginTime), throwable, null);
                }
            }

            @Override
            public void onCancellation() {
                callback.onCancellation();
            }
        });
    }

    private static b requestInfo(long beginTime) {
        b info = new b();
        info.e = beginTime;
        info.h = System.currentTimeMillis();
        info.r = info.h - info.e;
        return info;
    }

    public interface ImageCallBack {
        void onImageErrorCallBack(long taskId, long beginTime, String url, b connBuilder, Throwable e, JSONObject extra);

        void onImageOkCallBack(long taskId, long beginTime, String url, b connBuilder, Throwable e, JSONObject extra);
    }
}
