// Stand-in for the Retrofit fork's Call (private SDK, not served by any registry): one call of a service method.
package com.bytedance.retrofit2;

public interface b_2<T> {

    /** Runs the call on the http executor and hands the result to the callback there. */
    void enqueue(d<T> callback);

    /** Runs the call here; a status outside 2xx throws HttpResponseException. */
    SsResponse<T> execute() throws Exception;
}
