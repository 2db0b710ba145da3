// Stand-in for the Retrofit fork's byte-array body (private SDK, not served by any registry): bytes sent or received, with an optional file name for a multipart part.
package com.bytedance.retrofit2.mime;

import com.bytedance.retrofit2.c.e;

public class ByteArrayBody extends e implements RequestBody2, ResponseBody2 {
    private final String fileName;

    public ByteArrayBody(String mimeType, byte[] bytes) {
        this(mimeType, bytes, null);
    }

    public ByteArrayBody(String mimeType, byte[] bytes, String fileName) {
        super(mimeType, bytes);
        this.fileName = fileName;
    }

    public byte[] getBytes() {
        return b();
    }

    @Override
    public String fileName() {
        return fileName;
    }
}
