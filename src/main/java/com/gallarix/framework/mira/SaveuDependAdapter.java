/*
 * Supplies network behavior to the SaveuManager singleton, and inject registers one shared
 * instance with it. executePost may compress the body, adds content-encoding and content-type
 * entries, and splits the URL into base, sub path and query parameters. It then posts through the
 * INetworkApi obtained for the base URL and returns null whenever a piece is missing. URLs come
 * back with no parameters added, downloads are handed straight to RetrofitUtils.downloadFile, and
 * the API success check is delegated.
 */
package com.gallarix.framework.mira;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.c.e;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.saveu.SaveuDepend;
import com.ss.android.saveu.SaveuManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveuDependAdapter implements SaveuDepend {

    /**
     * Created once when the class loads; every inject call hands this same object to SaveuManager.
     */
    private static SaveuDependAdapter sSaveuDependAdapter = new SaveuDependAdapter();

    public static void inject() {
        SaveuManager.getInstance().setDepend(sSaveuDependAdapter);
    }


    @Override
    public String addCommonParams(String url, boolean paramsForCrash) {
        // Returned unchanged: no common parameters are appended, whatever paramsForCrash is.
        return url;
    }

    @Override
    public String executePost(int timeout, String postUrl, byte[] content, NetworkUtils.CompressType compressType,
                              String format) throws Exception {
        // An empty URL gives null before any compression or network work.
        if (TextUtils.isEmpty(postUrl)) {
            return null;
        }

        Pair<byte[], String> contentEncoding = tryCompressData(content, compressType);
        if (contentEncoding == null) {
            return null;
        }
        // content may now hold compressed bytes; encoding is null when the body was left as it
        // was.
        content = contentEncoding.first;
        String encoding = contentEncoding.second;

        //compose headers needed for this request
        List<b> headers = new ArrayList<>();
        // The encoding entry is added only when compression actually happened, so small or
        // uncompressed bodies carry none.
        if (encoding != null) {
            headers.add(new b("Content-Encoding", encoding));
        }
        if (format != null && format.length() > 0) {
            headers.add(new b("Content-Type", format));
        }

        //compose params for this request
        //address of this request shall be base-address + sub-address + params
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Following the rule above, parseUrl fills params from the query and returns the base and
        // sub addresses. A null pair means nothing is sent.
        Pair<String, String> urlPair = UrlUtils.parseUrl(postUrl, params);
        if (urlPair == null) {
            return null;
        }
        String baseUrl = urlPair.first;
        String subUrl = urlPair.second;

        INetworkApi service = RetrofitUtils.a(baseUrl, INetworkApi.class);
        // When no API instance is obtained for the base URL, the method returns null. Exceptions
        // from execute are not caught and reach the caller, as the throws clause allows.
        if (service != null) {
            int localTimeout = timeout;
            return (String) service.postBody(localTimeout, subUrl, params, new e(null
                    , content), headers).execute().e();
        }
        return null;
    }

    @Override
    public boolean isApiSuccess(JSONObject json) throws JSONException {
        return com.ss.android.common.a_2.a(json);
    }

    public boolean downloadFile(int timeout, String urlStr, String saveDir, String saveName,
                                String previousEtag, IDownloadPublisher<String> etagUpdateListener, String progressCallback,
                                TaskInfo downloadPauseChecker, List<b> extraHeaders, String[] expectMd5,
                                int[] expectSize) throws Exception {
        return RetrofitUtils.downloadFile(timeout, urlStr, saveDir, saveName, previousEtag, etagUpdateListener,
                progressCallback, downloadPauseChecker, extraHeaders, expectMd5, expectSize);
    }

    private Pair<byte[], String> tryCompressData(byte[] content, NetworkUtils.CompressType compressType) throws IOException {
        byte[] data = content;
        String encoding = null;
        // A null body passes through with no encoding.
        if(content == null){
            return new Pair(data, encoding);
        }
        try {
            int originLength = data.length;
            // Only bodies longer than 128 bytes are compressed. For example, a 100-byte body is
            // sent raw with a null encoding even when GZIP is requested.
            if (NetworkUtils.CompressType.GZIP == compressType && originLength > 128) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
                GZIPOutputStream gos = new GZIPOutputStream(baos);
                try {
                    gos.write(data);
                } catch (Throwable throwable) {
                    Logger.d("SaveuDependAdapter", "compress with gzip exception: " + throwable);
                    // A write failure sends the original bytes uncompressed, and the finally block
                    // still closes the stream.
                    return new Pair(content, encoding);
                } finally {
                    // Closing finishes the gzip stream and writes its trailer, so the bytes are
                    // read from baos only after this.
                    gos.close();
                }

                data = baos.toByteArray();
                encoding = "gzip";
            } else if (NetworkUtils.CompressType.DEFLATER == compressType && originLength > 128) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
                Deflater compresser = new Deflater();
                compresser.setInput(data);
                // finish marks the input complete, so deflate drains all of the output in chunks
                // of up to 8192 bytes until finished returns true.
                compresser.finish();
                byte[] buf = new byte[8192];
                while (!compresser.finished()) {
                    int i = compresser.deflate(buf);
                    baos.write(buf, 0, i);
                }
                // end releases the Deflater's native resources.
                compresser.end();
                data = baos.toByteArray();
                encoding = "deflate";
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return new Pair(data, encoding);
    }
}
