package com.gallarix.base.network

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.gallarix.feed.model.nano.ReqOfHomeworkCommit
import com.gallarix.feed.model.nano.ReqOfItemDetail
import com.gallarix.feed.model.nano.ReqOfUpdateUserProfile
import com.gallarix.feed.model.nano.ReqOfStudyHistory
import com.gallarix.feed.model.nano.RespOfChannelList
import com.gallarix.feed.model.nano.RespOfFeedList
import com.gallarix.feed.model.nano.RespOfHomework
import com.gallarix.feed.model.nano.RespOfHomeworkCommit
import com.gallarix.feed.model.nano.RespOfGetUserProfile
import com.gallarix.feed.model.nano.RespOfItemDetail
import com.gallarix.feed.model.nano.RespOfUpdateUserProfile
import com.gallarix.feed.model.nano.RespOfStudyHistory

/**
 * Home feed and study API: protobuf answers (errNo 0 is success).
 */
interface FeedApi {

    @GET(a = "/ezf/client/v1/ChannelList")
    fun channelList(): b_2<RespOfChannelList>

    /** A page of the channel's cells for the level (0: every level). */
    @GET(a = "/ezf/client/v1/FeedList")
    fun feedList(@Query(a = "channel_id") channelId: Long, @Query(a = "level_id") levelId: Int,
                 @Query(a = "count") count: Int): b_2<RespOfFeedList>

    /** The practice questions on the videos studied, with the study counts. */
    @GET(a = "/ezf/client/v1/Homework")
    fun homework(): b_2<RespOfHomework>

    /** The videos studied, newest first, a page from the request's offset. */
    @POST(a = "/ezf/client/v1/StudyHistory")
    fun studyHistory(@Body request: ReqOfStudyHistory): b_2<RespOfStudyHistory>

    /** A practice answer: the question's video, whether it was right, the option chosen. */
    @POST(a = "/ezf/client/v1/HomeworkCommit")
    fun homeworkCommit(@Body request: ReqOfHomeworkCommit): b_2<RespOfHomeworkCommit>

    /** A video's detail (meta, subtitles, tag) and what it is shared with. */
    @POST(a = "/ezf/client/v1/ItemDetail")
    fun itemDetail(@Body request: ReqOfItemDetail): b_2<RespOfItemDetail>

    /** The interest profiles to pick from, those picked marked selected. */
    @GET(a = "/ezf/client/v1/GetUserProfile")
    fun userProfile(): b_2<RespOfGetUserProfile>

    /** The interest profiles picked (their ids). */
    @POST(a = "/ezf/client/v1/UpdateUserProfile")
    fun updateUserProfile(@Body request: ReqOfUpdateUserProfile): b_2<RespOfUpdateUserProfile>
}
