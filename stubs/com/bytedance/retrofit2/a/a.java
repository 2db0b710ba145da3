// Stand-in for the Retrofit fork's client (private SDK, not served by any registry): sends one request over HTTP.
package com.bytedance.retrofit2.a;

import java.io.IOException;

import okhttp3.EventListener;
import okhttp3.Response;

public interface a {

    Response a(c request, EventListener listener) throws IOException;

    /** Gives the client a Retrofit sends with. */
    interface a_2 {
        a a();
    }
}
