package com.gallarix.base.network

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.gallarix.feed.proto.AddUnknownVocsResponse
import com.gallarix.feed.proto.AssociateResponse
import com.gallarix.feed.proto.GetVocsInScreenResponse
import com.gallarix.feed.proto.IdList
import com.gallarix.feed.proto.LogResponse
import com.gallarix.feed.proto.LogVocStudyRequest
import com.gallarix.feed.proto.RemoveUnknownVocsResponse
import com.gallarix.feed.proto.SearchResponse
import com.gallarix.feed.proto.SugVocRequest

/**
 * Vocabulary API (lock screen): protobuf requests and answers.
 */
interface EzClientApi {

    @POST(a = "/ezf/client/v1/SugVoc")
    fun SugVoc(@Body request: SugVocRequest): b_2<AssociateResponse>

    @GET(a = "/ezf/client/v1/Search")
    fun search(@Query(a = "keyword") keyword: String, @Query(a = "offset") offset: Int,
               @Query(a = "count") count: Int): b_2<SearchResponse>

    @GET(a = "/ezf/client/v1/GetVocsInScreen")
    fun GetVocsInScreen(@Query(a = "count") count: Int): b_2<GetVocsInScreenResponse>

    @POST(a = "/ezf/client/v1/AddUnknownVocs")
    fun AddUnknownVocs(@Body ids: IdList): b_2<AddUnknownVocsResponse>

    @POST(a = "/ezf/client/v1/RemoveUnknownVocs")
    fun RemoveUnknownVocs(@Body ids: IdList): b_2<RemoveUnknownVocsResponse>

    @POST(a = "/ezf/client/v1/LogVocStudy")
    fun LogVocStudy(@Body request: LogVocStudyRequest): b_2<LogResponse>
}
