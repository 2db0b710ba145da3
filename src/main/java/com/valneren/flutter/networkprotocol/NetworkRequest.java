/*
 * Describes one network request as a set of public fields that a Builder fills in before build
 * copies them across. build passes every field by reference, so the maps, the lists and the body
 * array are shared between the builder, each request it produces and the caller who supplied them,
 * and a change to one shows in the others. The fields stay public and writable, so code holding a
 * request can still change it after build.
 */
package com.valneren.flutter.networkprotocol;

import com.valneren.flutter.commonprotocol.CommonCallback;
import com.valneren.flutter.commonprotocol.RequestOptions;

import java.util.List;
import java.util.Map;

public class NetworkRequest {
    public String url;
    public Map<String, String> headers;
    public String method;
    public byte[] body;
    public String contentType;
    public String referer;
    public String cookie;
    public String userAgent;
    public Map<String, String> queryParams;
    public List<Map<String, String>> formParams;
    public List<Map<String, Object>> multipartParams;
    public List<Map<String, String>> fileParams;
    /**
     * Boxed, so it stays null when the builder's timeout method is never called.
     */
    public Double timeout;
    public Map extras;
    public RequestOptions options;
    public CommonCallback callback;
    public String fileName;
    public String path;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter overwrites the earlier value, accepts null and returns the same builder for
     * chaining, so the setters can be called in any order.
     */
    public static final class Builder {

        private String url;
        private Map<String, String> headers;
        private String method;
        private byte[] body;
        private String contentType;
        private String referer;
        private String cookie;
        private String userAgent;
        private Map<String, String> queryParams;
        private List<Map<String, String>> formParams;
        private List<Map<String, Object>> multipartParams;
        private List<Map<String, String>> fileParams;
        private Double timeout;
        private Map extras;
        private RequestOptions options;
        private CommonCallback callback;
        private String fileName;
        private String path;

        /**
         * Private, so builder() is the only way to get one.
         */
        private Builder() {
        }

        /**
         * Can be called more than once; every call makes a new request from the current builder
         * state, and later setter calls do not change requests already built.
         */
        public NetworkRequest build() {
            return new NetworkRequest(this);
        }
        public Builder url(String url) {
            this.url=url;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers=headers;
            return this;
        }

        public Builder method(String method) {
            this.method=method;
            return this;
        }

        /**
         * The array is kept, not copied, so writes to it after this call change the request body.
         */
        public Builder body(byte[] body) {
            this.body=body;
            return this;
        }

        public Builder cookie(String cookie) {
            this.cookie=cookie;
            return this;
        }

        public Builder userAgent(String userAgent) {
            this.userAgent=userAgent;
            return this;
        }

        public Builder queryParams(Map<String, String> queryParams) {
            this.queryParams=queryParams;
            return this;
        }

        public Builder formParams(List<Map<String, String>> formParams) {
            this.formParams=formParams;
            return this;
        }

        public Builder multipartParams(List<Map<String, Object>> multipartParams) {
            this.multipartParams=multipartParams;
            return this;
        }

        public Builder fileParams(List<Map<String, String>> fileParams) {
            this.fileParams=fileParams;
            return this;
        }

        public Builder timeout(Double timeout) {
            this.timeout=timeout;
            return this;
        }

        public Builder options(RequestOptions options) {
            this.options=options;
            return this;
        }

        public Builder callback(CommonCallback callback) {
            this.callback=callback;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName=fileName;
            return this;
        }

        public Builder path(String path) {
            this.path=path;
            return this;
        }
    }

    /**
     * contentType, referer and extras have no builder method, so they are always null here and can
     * only be set on the public fields after build.
     */
    private NetworkRequest(Builder builder) {
        url = builder.url;
        headers = builder.headers;
        method = builder.method;
        body = builder.body;
        contentType = builder.contentType;
        referer = builder.referer;
        cookie = builder.cookie;
        userAgent = builder.userAgent;
        queryParams = builder.queryParams;
        formParams = builder.formParams;
        multipartParams = builder.multipartParams;
        fileParams = builder.fileParams;
        timeout = builder.timeout;
        extras = builder.extras;
        options = builder.options;
        callback = builder.callback;
        fileName = builder.fileName;
        path = builder.path;
    }

}
