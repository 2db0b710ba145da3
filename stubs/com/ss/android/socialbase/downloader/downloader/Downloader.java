// Stand-in for the downloader SDK (not served by any registry): downloads one URL into a file with OkHttp on a background thread, where the network stand-in's ttnet.redirect sends it.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.bytedance.ttnet.c.c;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String url;
    private String name;
    private String savePath;
    private List<HttpHeader> headers;
    private DownloadListenerAdapter listener;

    public static Downloader with(Context context) {
        return new Downloader();
    }

    public Downloader url(String url) {
        this.url = url;
        return this;
    }

    public Downloader name(String name) {
        this.name = name;
        return this;
    }

    public Downloader savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public Downloader extraHeaders(List<HttpHeader> headers) {
        this.headers = headers;
        return this;
    }

    public Downloader listener(DownloadListenerAdapter listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the download; the listener hears onSuccess with the file, or onFailed (a non-2xx status fails). */
    public void download() {
        File target = new File(savePath, name);
        DownloadInfo info = new DownloadInfo(target.getAbsolutePath());
        new Thread(() -> {
            try {
                Request.Builder request = new Request.Builder().url(c.redirect(url));
                if (headers != null) {
                    for (HttpHeader header : headers) {
                        request.addHeader(header.getName(), header.getValue());
                    }
                }
                try (Response response = CLIENT.newCall(request.build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new BaseException("HTTP " + response.code() + " " + response.message());
                    }
                    target.getParentFile().mkdirs();
                    Files.write(target.toPath(), response.body().bytes());
                }
            } catch (Exception e) {
                listener.onFailed(info, e instanceof BaseException ? (BaseException) e : new BaseException(String.valueOf(e)));
                return;
            }
            listener.onSuccess(info);
        }, "downloader").start();
    }
}
