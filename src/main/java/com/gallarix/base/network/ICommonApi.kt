package com.gallarix.base.network

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.MaxLength
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url

/**
 * 通用网络请求接口
 */
interface ICommonApi {
    @GET
    fun get(
        @MaxLength size: Int,
        @Url url: String,
        @HeaderList headers: List<com.bytedance.retrofit2.a.b>?,
        @AddCommonParam needCommonParams: Boolean
    ): b_2<String>

    @FormUrlEncoded
    @POST
    fun postForm(
        @MaxLength size: Int,
        @Url url: String,
        @FieldMap(a = true) params: Map<String, String>?,
        @HeaderList headers: List<com.bytedance.retrofit2.a.b>?,
        @AddCommonParam needCommonParams: Boolean
    ): b_2<String>

    /**
     * Unlike get and postForm, headers must be non-null here; an empty list stands for no headers.
     */
    @POST
    fun postData(
        @MaxLength size: Int,
        @Url url: String,
        @Body body: com.bytedance.retrofit2.c.h,
        @HeaderList headers: List<com.bytedance.retrofit2.a.b>,
        @AddCommonParam needCommonParams: Boolean
    ): b_2<String>
}
