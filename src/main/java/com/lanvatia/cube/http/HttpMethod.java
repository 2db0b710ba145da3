package com.lanvatia.cube.http;

/**
 * HTTP请求方法
 */
public enum HttpMethod {
	GET
}
