/*
 * Declares the feedback feature's HTTP endpoints as an annotated Retrofit-style interface: a GET
 * that lists feedback using query parameters from a map, and two multipart POSTs, one that uploads
 * an image and one that posts a message, whose parts come from a map.
 */
package com.gallarix.feed.feedback.api;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;
import com.gallarix.feed.feedback.model.FeedbackListResp;
import com.gallarix.feed.feedback.model.RespOfUploadImage;

import java.util.Map;

public interface IFeedbackApi {

    @GET(a = "/feedback/2/list/")
    b_2<FeedbackListResp> feedbackList(@QueryMap(a = true) Map<String, String> params);

    @POST(a = "/ezf/client/v1/uploadImage")
    @Multipart
    b_2<RespOfUploadImage> uploadImage(@PartMap Map<String, h> params);

    @POST(a = "/feedback/1/post_message/")
    @Multipart
    b_2<String> postMessage(@PartMap Map<String, h> params);

}
