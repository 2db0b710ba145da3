// Stand-in for the Retrofit fork's Callback under its readable name (private SDK, not served by any registry): the same callback as d.
package com.bytedance.retrofit2;

public interface RetrofitCallback<T> extends d<T> {

    void onResponse(RetrofitCall<T> call, SsResponse<T> response);

    void onFailure(RetrofitCall<T> call, Throwable t);

    @Override
    default void onResponse(b_2<T> call, SsResponse<T> response) {
        onResponse((RetrofitCall<T>) call, response);
    }

    @Override
    default void onFailure(b_2<T> call, Throwable t) {
        onFailure((RetrofitCall<T>) call, t);
    }
}
