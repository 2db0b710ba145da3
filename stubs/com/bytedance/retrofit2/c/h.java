// Stand-in for the Retrofit fork's TypedOutput (private SDK, not served by any registry): a request body.
package com.bytedance.retrofit2.c;

public interface h {

    /** The mime type, or null to leave Content-Type to the headers. */
    String a();

    byte[] b();

    /** The file name of a multipart part; null when it has none. */
    default String fileName() {
        return null;
    }
}
