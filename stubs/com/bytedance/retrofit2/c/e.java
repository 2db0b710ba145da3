// Stand-in for the Retrofit fork's TypedByteArray (private SDK, not served by any registry): a body from bytes, to send or as received, to read.
package com.bytedance.retrofit2.c;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class e implements h, g {
    private final String mimeType;
    private final byte[] bytes;

    public e(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    @Override
    public String a() {
        return mimeType;
    }

    @Override
    public byte[] b() {
        return bytes;
    }

    @Override
    public InputStream d_() {
        return new ByteArrayInputStream(bytes);
    }

    /** The bytes, to read. */
    public InputStream f_() {
        return new ByteArrayInputStream(bytes);
    }
}
