// Stand-in for the Retrofit fork's text body (private SDK, not served by any registry): UTF-8 text.
package com.bytedance.retrofit2.mime;

import com.bytedance.retrofit2.c.e;

import java.nio.charset.StandardCharsets;

public class StringBody extends e implements RequestBody2 {

    public StringBody(String text) {
        super("text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
