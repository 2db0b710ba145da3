// Stand-in for the Retrofit fork's interceptor (private SDK, not served by any registry): sees and changes each call.
package com.bytedance.retrofit2.b;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.a.c;

public interface a {

    SsResponse<?> intercept(a_2 chain) throws Exception;

    /** The rest of the call: the request as it stands, and the way on with a (changed) request. */
    interface a_2 {
        c a();

        SsResponse<?> a(c request) throws Exception;
    }
}
