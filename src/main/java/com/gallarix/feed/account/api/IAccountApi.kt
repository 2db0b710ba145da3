package com.gallarix.feed.account.api

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap

/**
 * Parameters travel in the query string, not the POST body; responses arrive as raw strings.
 */
interface IAccountApi {
    @POST("/passport/safe/get_user_worth/")
    fun getUserWorth(@QueryMap params: Map<String, String>): Call<String>

    @POST("/passport/cancel/quick_cancel/")
    fun quickCancel(@QueryMap params: Map<String, String>): Call<String>
}
