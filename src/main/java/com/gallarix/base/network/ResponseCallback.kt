package com.gallarix.base.network

/**
 * Protobuf结果回调
 */
interface ResponseCallback<in RESULT : com.google.protobuf.nano.MessageNano?> {

    /**
     * 请求结果
     *
     * @param result 请求结果
     * @param success 请求是否成功
     * @param error 错误信息
     */
    fun onResult(result: RESULT?, success: Boolean, error: Throwable?)
}
