// Stand-in for the Retrofit fork's TypedByteArray (private SDK, not served by any registry): a body from bytes, to send or as received.
package com.bytedance.retrofit2.c;

public class e implements h {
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

    /** The bytes, to read. */
    public java.io.InputStream f_() {
        return new java.io.ByteArrayInputStream(bytes);
    }
}
