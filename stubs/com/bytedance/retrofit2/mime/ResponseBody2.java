// Stand-in for the Retrofit fork's raw response body (private SDK, not served by any registry): a service method answering it gets the bytes as a ByteArrayBody.
package com.bytedance.retrofit2.mime;

public interface ResponseBody2 {
}
