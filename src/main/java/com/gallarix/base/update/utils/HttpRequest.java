package com.gallarix.base.update.utils;

import android.net.Uri;

import com.bytedance.ttnet.c.c;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 基于HttpURLConnection的简单HTTP请求：连接在首次使用时打开（经网络层的重定向设置，与TTNet的请求去同一处），IO异常以HttpRequestException抛出。
 */
public class HttpRequest {

    public static class HttpRequestException extends RuntimeException {
        public HttpRequestException(IOException cause) {
            super(cause);
        }

        @Override
        public IOException getCause() {
            return (IOException) super.getCause();
        }
    }

    private final String url;
    private final String method;
    private HttpURLConnection connection;

    private HttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public static HttpRequest get(String url, Map<?, ?> params, boolean encode) {
        return new HttpRequest(append(url, params, encode), "GET");
    }

    public static HttpRequest post(String url, Map<?, ?> params, boolean encode) {
        return new HttpRequest(append(url, params, encode), "POST");
    }

    /**
     * 下载文件：不带参数的GET请求。
     */
    public static HttpRequest download(String url) {
        return new HttpRequest(url, "GET");
    }

    private static String append(String url, Map<?, ?> params, boolean encode) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            String key = String.valueOf(entry.getKey());
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            builder.append(separator)
                    .append(encode ? Uri.encode(key) : key).append('=')
                    .append(encode ? Uri.encode(value) : value);
            separator = '&';
        }
        return builder.toString();
    }

    public HttpURLConnection getConnection() {
        if (connection == null) {
            try {
                connection = (HttpURLConnection) new URL(c.redirect(url)).openConnection();
                connection.setRequestMethod(method);
            } catch (IOException e) {
                throw new HttpRequestException(e);
            }
        }
        return connection;
    }

    private int code() {
        try {
            return getConnection().getResponseCode();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public boolean ok() {
        return code() == HttpURLConnection.HTTP_OK;
    }

    public int contentLength() {
        return getConnection().getContentLength();
    }

    /**
     * 以UTF-8读取响应内容；出错的响应读取错误流。
     */
    public String body() {
        try {
            InputStream in = code() < HttpURLConnection.HTTP_BAD_REQUEST
                    ? getConnection().getInputStream() : getConnection().getErrorStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int count;
            try {
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
