/*
 * Declares push-related HTTP calls in the Retrofit style, each returning a call whose body is a
 * String. Every method takes an int retryCount annotated @MaxLength and the full URL through @Url.
 * They cover a GET with query parameters, a form POST with query and field maps, a form POST with
 * fields only, and a POST with a raw body, a header list and an extra object.
 */
package com.gallarix.feed.push;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface IMessageApi {
    @GET
    com.bytedance.retrofit2.b_2<String> doGet(@MaxLength int retryCount, @Url String url, @QueryMap(a = true) Map<String, String>
            commonParams);

    @FormUrlEncoded
    @POST
    com.bytedance.retrofit2.b_2<String> doPost(@MaxLength int retryCount, @Url String url, @QueryMap(a = true) Map<String,
            String> queryParam, @FieldMap(a = true) Map<String, String> postParam);

    @FormUrlEncoded
    @POST
    com.bytedance.retrofit2.b_2<String> postPushRegisterResult(@MaxLength int retryCount, @Url String url, @FieldMap(a = true) Map<String, String> params);

    /**
     * Unlike the other POSTs this one is not form-encoded: the body object is sent as given, and
     * the headers come from the list.
     */
    @POST
    com.bytedance.retrofit2.b_2<String> postMZCallback(@MaxLength int retryCount, @Url String url, @Body com.bytedance.retrofit2.c.h postParams, @HeaderList List<com.bytedance.retrofit2.a.b> params, @ExtraInfo Object obj);
}
