// Stand-in for TTNet's generic service interface (private SDK, not served by any registry): a POST of any body to any URL, a download of any URL.
package com.bytedance.ttnet;

import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface INetworkApi {
    @POST
    b_2<String> postBody(@MaxLength int maxLength, @Url String url, @QueryMap Map<String, String> query,
                         @Body h body, @HeaderList List<b> headers);

    /** The extra headers are not sent. */
    @GET
    b_2<g> downloadFile(@AddCommonParam boolean addCommonParams, @MaxLength int maxLength, @Url String url, Map<String, String> headers);
}
