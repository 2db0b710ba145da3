/*
 * Contract for reporting the URL of the page that triggered an action.
 */
package com.bytedance.sdk.bridge.js.webview

interface UrlProvider {
    /**
     * 获取触发行为的页面url。
     */
    fun getSourceUrl(): String?
}
