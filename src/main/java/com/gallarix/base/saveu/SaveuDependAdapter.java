/*
 * Adapts the saveu component to the app's network stack through the c interface, and
 * registerAdapter hands a single shared instance to h.a(). The posting method compresses the body
 * when asked and sets matching headers. It then splits the URL into host and path, sends the body
 * through a Retrofit INetworkApi created for that host, and returns the response body as a string
 * or null.
 */
package com.gallarix.base.saveu;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.f;
import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.c.e;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.gallarix.base.util.JsonUtils;
import com.ss.android.saveu.c;
import com.ss.android.saveu.h;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveuDependAdapter implements c {

    private static SaveuDependAdapter instance = new SaveuDependAdapter();

    public static void registerAdapter() {
        h.a().a(instance);
    }

    @Override
    public boolean a(JSONObject jsonObject) throws JSONException {
        return JsonUtils.isSuccess(jsonObject);
    }

    @Override
    public String a(String originUrl, boolean isNoNet) {
        // The URL is returned unchanged whether or not isNoNet is set.
        return originUrl;
    }

    @Override
    public String a(int method, String url, byte[] bytes, NetworkUtils.CompressType typeGzip, String reqContentType) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Pair<byte[], String> compressData = compress(bytes, typeGzip);
        if (compressData == null) {
            return null;
        }
        byte[] dataToPost = compressData.first;
        String compressMethod = compressData.second;

        List<b> headerList = new ArrayList<>();
        // Content-Encoding is added only when compress actually changed the body, so an
        // uncompressed payload is never labelled gzip or deflate.
        if (compressMethod != null) {
            headerList.add(new b("Content-Encoding", compressMethod));
        }

        if (reqContentType != null && reqContentType.length() > 0) {
            headerList.add(new b("Content-Type", reqContentType));
        }

        LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
        // urlParams is an insertion-ordered map passed to both h.a and postBody, so any parameters
        // it holds reach the request in that order.
        Pair<String, String> hostAndPath = com.bytedance.frameworks.baselib.network.http.util.h.a(url, urlParams);
        // A null result from h.a makes the whole post return null.
        if (hostAndPath == null) {
            return null;
        }
        String host = hostAndPath.first;
        String path = hostAndPath.second;

        INetworkApi networkApi = RetrofitUtils.a(host, INetworkApi.class);
        if (networkApi != null) {
            // Returns the body from e() on the executed call, cast to String; if no API instance
            // is created for the host, the result is null.
            return (String) networkApi.postBody(method, path, urlParams, new e(null, dataToPost), headerList).execute().e();
        }
        return null;
    }

    /**
     * Returns the original bytes with a null encoding for null input, an unknown or null type, a
     * body of 128 bytes or less, or any failure; e.g. a 100-byte GZIP request is sent as is, while
     * a 200-byte one is gzipped.
     */
    private Pair<byte[], String> compress(byte[] bytes, NetworkUtils.CompressType compressType) throws IOException {
        String compressType2 = null;
        if (bytes == null) {
            return new Pair<>(bytes, compressType2);
        }
        try {
            int size = bytes.length;
            if (NetworkUtils.CompressType.GZIP == compressType && size > 128) {
                ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(out);
                try {
                    gzipOutputStream.write(bytes);
                } catch (Throwable th) {
                    f.d("SaveuDependAdapter", "compress with gzip exception: " + th);
                    return new Pair<>(bytes, compressType2);
                } finally {
                    // Closing before toByteArray is required because close writes the remaining
                    // compressed data and the gzip trailer.
                    gzipOutputStream.close();
                }
                byte[] gzipBytes = out.toByteArray();
                return new Pair<>(gzipBytes, "gzip");
            } else if (NetworkUtils.CompressType.DEFLATER == compressType && size > 128) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
                Deflater deflater = new Deflater();
                deflater.setInput(bytes);
                deflater.finish();
                byte[] buff = new byte[8192];
                // Deflate output is drained in chunks of up to 8192 bytes until finished reports
                // that the end of the compressed output has been reached.
                while (!deflater.finished()) {
                    int count = deflater.deflate(buff);
                    bos.write(buff, 0, count);
                }
                // end releases the Deflater's native resources once all output has been collected.
                deflater.end();
                byte[] compressed = bos.toByteArray();
                return new Pair<>(compressed, "deflate");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return new Pair<>(bytes, compressType2);
    }

}
