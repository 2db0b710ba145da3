// Stand-in for the Retrofit fork's TypedInput (private SDK, not served by any registry): a response body read as a stream.
package com.bytedance.retrofit2.c;

import java.io.InputStream;

public interface g {
    InputStream d_();
}
