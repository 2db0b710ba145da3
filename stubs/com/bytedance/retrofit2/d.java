// Stand-in for the Retrofit fork's Callback (private SDK, not served by any registry): result of an enqueued call.
package com.bytedance.retrofit2;

public interface d<T> {

    void onResponse(b_2<T> call, SsResponse<T> response);

    void onFailure(b_2<T> call, Throwable t);
}
