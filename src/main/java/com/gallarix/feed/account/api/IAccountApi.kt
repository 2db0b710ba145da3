/*
 * Declares two POST endpoints on the passport path, each sending its parameters as URL query
 * entries and returning a b_2 of String for the caller to execute.
 */
package com.gallarix.feed.account.api

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap

interface IAccountApi {
    @POST(a = "/passport/safe/get_user_worth/")
    fun getUserWorth(@QueryMap params: Map<String, String>): b_2<String>

    @POST(a = "/passport/cancel/quick_cancel/")
    fun quickCancel(@QueryMap params: Map<String, String>): b_2<String>
}
