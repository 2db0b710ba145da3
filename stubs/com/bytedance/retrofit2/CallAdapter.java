// Stand-in for the Retrofit fork's CallAdapter (private SDK, not served by any registry): the type a call's body is decoded to.
package com.bytedance.retrofit2;

import java.lang.reflect.Type;

public interface CallAdapter<R> {
    Type responseType();
}
