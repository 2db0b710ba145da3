package com.gallarix.base.network

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.d
import com.bytedance.retrofit2.SsResponse
import com.google.protobuf.nano.MessageNano
import com.gallarix.feed.MainApplication

/**
 * Protobuf请求工具
 */
object ProtoRequester {

    /**
     * Results always reach the listener through postResult, on the main handler.
     */
    fun <RESULT : MessageNano> enqueue(call: b_2<RESULT>, listener: ResponseCallback<RESULT>) {
        call.enqueue(ProtoCallback(listener))
    }

    private fun <RESULT : MessageNano> postResult(
        listener: ResponseCallback<RESULT>?,
        data: RESULT?,
        success: Boolean,
        err: Throwable?
    ) {
        // A null listener or a missing main handler drops the result without notice.
        listener?.apply {
            MainApplication.getMainHandler()?.post(
                ResultDelivery(this, data, success, err)
            )
        }
    }

    private class ProtoCallback<RESULT : MessageNano>(private val listener: ResponseCallback<RESULT>?): d<RESULT> {

        override fun onResponse(call: b_2<RESULT>?, response: SsResponse<RESULT>?) {
            // A response that fails the d() check is reported as failure with null data and null
            // error; only onFailure supplies a Throwable.
            if (response != null && response.d()) {
                val res = response.e()
                postResult(listener, res, true, null)
            } else {
                postResult(listener, null, false, null)
            }
        }

        override fun onFailure(call: b_2<RESULT>?, e: Throwable?) {
            postResult(listener, null, false, e)
        }
    }

    private class ResultDelivery<RESULT : MessageNano>(
        private val listener: ResponseCallback<RESULT>,
        private val data: RESULT?,
        private val success: Boolean,
        private val err: Throwable?
    ): Runnable {
        override fun run() {
            listener.onResult(data, success, err)
        }
    }
}
