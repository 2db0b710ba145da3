// Stand-in for the Retrofit fork's HTTP call (private SDK, not served by any registry): holds its service method, whose call adapter names the response type.
package com.bytedance.retrofit2;

import java.lang.reflect.Type;

public final class SsHttpCall<T> {
    final ServiceMethod serviceMethod;

    SsHttpCall(Type responseType) {
        serviceMethod = new ServiceMethod(new Adapter(responseType));
    }

    static final class ServiceMethod {
        final CallAdapter<?> callAdapter;

        ServiceMethod(CallAdapter<?> callAdapter) {
            this.callAdapter = callAdapter;
        }
    }

    public static final class Adapter implements CallAdapter<Object> {
        private final Type responseType;

        Adapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }
    }
}
