// Stand-in for the Retrofit fork's request body under its readable name (private SDK, not served by any registry): the same body as c.h.
package com.bytedance.retrofit2.mime;

public interface RequestBody2 extends com.bytedance.retrofit2.c.h {
}
