// Stand-in for the Retrofit fork's Call under its readable name (private SDK, not served by any registry): the same call as b_2.
package com.bytedance.retrofit2;

public interface RetrofitCall<T> extends b_2<T> {
}
