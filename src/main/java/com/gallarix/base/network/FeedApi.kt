package com.gallarix.base.network

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.gallarix.feed.model.nano.RespOfChannelList
import com.gallarix.feed.model.nano.RespOfFeedList

/**
 * Home feed API: protobuf answers (errNo 0 is success).
 */
interface FeedApi {

    @GET(a = "/ezf/client/v1/ChannelList")
    fun channelList(): b_2<RespOfChannelList>

    /** A page of the channel's cells for the level (0: every level). */
    @GET(a = "/ezf/client/v1/FeedList")
    fun feedList(@Query(a = "channel_id") channelId: Long, @Query(a = "level_id") levelId: Int,
                 @Query(a = "count") count: Int): b_2<RespOfFeedList>
}
