package com.gallarix.base.update.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测升级的请求参数：地址、请求方式（默认GET）和附加的查询参数。
 */
public class RequestInfo {
    private String url;
    private String method = "GET";
    private final Map<String, String> params = new HashMap<>();

    public RequestInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
