/*
 * Serves network requests for a shared protocol: file downloads through a downloader, single-body
 * and multipart HTTP calls through a Retrofit-style client, local path lookup and common request
 * parameters. Every outcome reaches the request's CommonCallback as a Map whose "code" is 0 on
 * success or -1 on failure. The files directory captured in the constructor is the root for
 * downloads and path lookups, and isInsideFilesDir rejects any path that resolves outside it. HTTP
 * calls are enqueued, so their callbacks fire after the method has returned.
 */
package com.valneren.flutter.defaultnetwork;

import android.content.Context;

import com.valneren.flutter.commonprotocol.CommonCallback;
import com.valneren.flutter.networkprotocol.NetworkRequest;
import com.valneren.flutter.networkprotocol.NetworkService;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.RetrofitCall;
import com.bytedance.retrofit2.RetrofitCallback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.HttpHeader2;
import com.bytedance.retrofit2.config.RetrofitOptions;
import com.bytedance.retrofit2.mime.ByteArrayBody;
import com.bytedance.retrofit2.mime.FileBody;
import com.bytedance.retrofit2.mime.RequestBody2;
import com.bytedance.retrofit2.mime.ResponseBody2;
import com.bytedance.retrofit2.mime.StringBody;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.HTTP;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.Method;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DefaultNetwork implements NetworkService {

    /**
     * Captured once at construction; every path check compares against its canonical form.
     */
    private File filesDir;
    private Context context;

    public DefaultNetwork(Context context) {
        this.context = context;
        filesDir = context.getFilesDir();
    }

    @Override
    public void downloadFile(final NetworkRequest request) {

        // Final because both the early rejection and the listener methods answer through it.
        final CommonCallback callback = request.callback;
        String url = request.url;
        String fileName = request.fileName;
        String subDir = request.path;
        // A null path means the files directory itself; path null with fileName "a.zip" saves to
        // filesDir/a.zip.
        if (subDir == null) {
            subDir = "";
        }
        Map<String, String> headers = request.headers;
        // Stays null when the request has no headers, and that null is passed to the downloader as
        // is.
        List<HttpHeader> headerList = null;
        if(headers != null){
            headerList = new LinkedList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new HttpHeader(entry.getKey(),entry.getValue()));
            }
        }

        // One map is shared by the rejection path and the listener; each fills it before handing
        // it to the callback.
        final Map result = new HashMap();
        File saveDir = new File(filesDir, subDir);
        // Both the directory and the final file are checked, since a fileName such as "../x" could
        // escape a directory that passes; with a null fileName only the directory is checked.
        if (!isInsideFilesDir(saveDir)
                || (fileName != null && !isInsideFilesDir(new File(saveDir, fileName)))) {
            result.put("code", -1);
            result.put("errMsg", "invalid file path");
            callback.onResult(result);
            return;
        }
        Downloader.with(this.context)
                .url(url)
                .name(fileName)
                .savePath(saveDir.getAbsolutePath())
                .extraHeaders(headerList)
                .listener(new DownloadListenerAdapter() {

                    @Override
                    public void onSuccess(DownloadInfo downloadInfo) {
                        super.onSuccess(downloadInfo);
                        // Reported through the callback directly, not sendResult, so the map holds
                        // tempFilePath and code 0 and no errMsg.
                        result.put("tempFilePath", downloadInfo.getTargetFilePath());
                        result.put("code", 0);
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailed(DownloadInfo info, BaseException e) {
                        super.onFailed(info, e);
                        result.put("code", -1);
                        // A null exception still yields code -1, with the message "unknown error".
                        result.put("errMsg", e != null ? e.getErrorMessage() : "unknown error");
                        callback.onResult(result);
                    }
                })
                .download();
    }

    /**
     * Sends one request with the caller's method, url, headers and optional raw body, and answers
     * through handleSuccess or handleError once the enqueued call completes.
     */
    @Override
    public void send(final NetworkRequest request) {
        String method = request.method;
        String url = request.url;

        Map<String, String> headers = request.headers;
        List<HttpHeader2> headerList = null;
        String contentType = null;
        if(headers != null){
            headerList = new LinkedList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new HttpHeader2(entry.getKey(),entry.getValue()));
                // The match ignores case, so "content-type" also sets the body type; if several
                // spellings are present, whichever the map iterates last wins.
                if("Content-Type".equalsIgnoreCase(entry.getKey())){
                    contentType = entry.getValue();
                }
            }
        }
        byte[] bytes = request.body;
        RequestBody2 body2 = null;
        // With no body bytes the request goes out with a null body, and contentType then has no
        // effect.
        if(bytes != null){
            body2 = new ByteArrayBody(contentType, bytes);
        }

        // A service is created on each call; the request's own url is bound through the @Url
        // parameter of executeNetwork.
        RetrofitUtils.createService("http://ib.snssdk.com", ITTNetApi.class)
                .executeNetwork(method, url, headerList, body2)
                .enqueue(new RetrofitCallback<ResponseBody2>() {
                    @Override
                    public void onResponse(RetrofitCall<ResponseBody2> call, SsResponse<ResponseBody2> response) {
                        handleSuccess(response, request.callback);
                    }

                    @Override
                    public void onFailure(RetrofitCall<ResponseBody2> call, Throwable throwable) {
                        handleError(throwable, request.callback);
                    }
                });
    }

    /**
     * Only builds and checks a path; it does not check whether the file exists. Path "docs" with
     * fileName "a.txt" answers filesDir/docs/a.txt with code 0, while path ".." is rejected with
     * code -1.
     */
    @Override
    public void getFilePath(NetworkRequest request) {
        String fileName = request.fileName;
        String subDir = request.path;
        if (subDir == null) {
            subDir = "";
        }
        Map result = new HashMap();
        File file = new File(filesDir, subDir + File.separator + fileName);
        if (!isInsideFilesDir(file)) {
            sendResult(request.callback, result, false, "invalid file path");
            return;
        }
        result.put("code", 0);
        result.put("filePath", file.getAbsolutePath());
        sendResult(request.callback, result, true, "");
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. Appending the
     * separator stops a sibling from matching by prefix: with base /x/files, /x/files2/a starts
     * with the base but not with "/x/files/", so it is rejected. An IOException counts as outside.
     */
    private boolean isInsideFilesDir(File file) {
        try {
            String base = filesDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds a multipart POST from three part lists plus query parameters and headers, enqueues it
     * and answers through handleSuccess or handleError.
     */
    @Override
    public void postMultiPart(NetworkRequest request) {

        final CommonCallback callback = request.callback;
        String url = request.url;
        Map<String, String> headers = request.headers;
        List<HttpHeader2> headerList = null;
        if(headers != null){
            headerList = new LinkedList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new HttpHeader2(entry.getKey(),entry.getValue()));
            }
        }


        Map<String, String> queryParams = request.queryParams;
        List<Map<String, String>> stringParts = request.formParams;
        List<Map<String, Object>> bytesParts = request.multipartParams;
        List<Map<String, String>> fileParts = request.fileParams;

        // Unlike send, this builds the client through createRetrofit with default-constructed
        // options and then creates the interface from it.
        ITTNetApi service = RetrofitUtils.createRetrofit("http://ib.snssdk.com", null, new RetrofitOptions(){

        }).create(ITTNetApi.class);
        // Parts are keyed by their "key" entry, so a duplicate key keeps only the last one added:
        // string parts go in first, then byte parts, then file parts, which therefore win a
        // collision. A HashMap does not keep insertion order.
        Map<String, RequestBody2> parts = new HashMap<>();
        if(stringParts != null){
            for (Map<String, String> pair: stringParts) {
                String data = pair.get("data");
                parts.put(pair.get("key"), new StringBody(data));
            }
        }

        if(bytesParts != null){
            for (Map<String, Object> pair: bytesParts) {
                byte[] data = (byte[]) pair.get("data");
                String mimeType = (String) pair.get("mimeType");
                String fileName = (String) pair.get("fileName");
                parts.put((String) pair.get("key"), new ByteArrayBody(mimeType, data, fileName));
            }
        }

        if(fileParts != null){
            for (Map<String, String> pair: fileParts) {
                // For file parts "data" holds a file path, which is wrapped as a File.
                String data = pair.get("data");
                String mimeType = pair.get("mimeType");
                parts.put(pair.get("key"), new FileBody(mimeType, new File(data)));
            }
        }

        service.postMultiPart(url, queryParams, headerList, parts).enqueue(new RetrofitCallback<ResponseBody2>() {
            @Override
            public void onResponse(RetrofitCall<ResponseBody2> call, SsResponse<ResponseBody2> response) {
                handleSuccess(response, callback);
            }

            @Override
            public void onFailure(RetrofitCall<ResponseBody2> call, Throwable throwable) {
                handleError(throwable, callback);
            }
        });


    }

    /**
     * Fills a fresh map with the common parameters and answers with it; sendResult then adds
     * "code" 0 to that same map, so a parameter named "code" would be replaced.
     */
    @Override
    public void getCommonParams(NetworkRequest request) {
        HashMap<String, String> params = new HashMap<>();
        NetUtil.putCommonParams(params, false);
        sendResult(request.callback, params, true, "");
    }

    /**
     * code 0 means a response arrived; "status_code" carries whatever code that response has, so
     * callers read it to judge the reply.
     */
    private void handleSuccess(SsResponse<ResponseBody2> response, CommonCallback callback) {
        Map result = new HashMap();
        result.put("status_code", response.code());
        if (response.headers() != null) {
            Map headers = new HashMap();
            List<HttpHeader2> headerList = response.headers();
            // Header names become map keys, so repeated headers such as several Set-Cookie lines
            // keep only the last value.
            for (HttpHeader2 header : headerList) {
                headers.put(header.getName(), header.getValue());
            }
            result.put("headers", headers);
        }
        // The body is added only when it is a ByteArrayBody; any other body type, or none, leaves
        // "body" out.
        if (response.body() != null && response.body() instanceof ByteArrayBody) {
            result.put("body", ((ByteArrayBody) response.body()).getBytes());
        }
        sendResult(callback, result, true, "");
    }


    /**
     * Any throwable other than HttpResponseException, including null, keeps the default 600; the
     * message is stored as error_message here and again as errMsg by sendResult.
     */
    private void handleError(Throwable throwable, CommonCallback callback) {
        // default value
        int errorCode = 600;
        if (throwable instanceof HttpResponseException) {
            HttpResponseException networkException = (HttpResponseException) throwable;
            errorCode = networkException.getStatusCode();
        }
        Map result = new HashMap();
        result.put("status_code", errorCode);
        result.put("error_message",
                throwable != null ? throwable.getLocalizedMessage() : "Unknown error");
        sendResult(callback, result, false,
                throwable != null ? throwable.getLocalizedMessage() : "Unknown error");

    }

    /**
     * Writes "code", and on failure "errMsg", into the caller's own map, then calls the callback
     * once.
     */
    private void sendResult(CommonCallback callback, Map result, boolean isSuccess, String
            errorMessage) {
        if (isSuccess) {
            result.put("code", 0);
            callback.onResult(result);
        } else {
            result.put("code", -1);
            result.put("errMsg", errorMessage);
            callback.onResult(result);
        }
    }

    public interface ITTNetApi {
        // post single body api
        @HTTP(method = "{CUSTOM}")
        RetrofitCall<ResponseBody2> executeNetwork(@Method("CUSTOM") String method, @Url String url, @HeaderList List<HttpHeader2> headers, @Body RequestBody2 body);

        @HTTP(method = "{CUSTOM}")
        RetrofitCall<ResponseBody2> doRequest(@Method("CUSTOM") String method, @Url String url, @HeaderList List<HttpHeader2> headers, @Body RequestBody2 body);


        // multipart
        @Multipart
        @POST
        RetrofitCall<ResponseBody2> postMultiPart(@Url String url, @QueryMap Map<String, String> queryParams, @HeaderList List<HttpHeader2> headers, @PartMap Map<String, RequestBody2> parts);

    }

}
