// Stand-in for the Retrofit fork's Retrofit (private SDK, not served by any registry): service interfaces as proxies over the http.* annotations; calls pass the interceptors, then the client sends them.
package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.a.c;
import com.bytedance.retrofit2.c.e;
import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.client.HttpHeader2;
import com.bytedance.retrofit2.http.HTTP;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.EventListener;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public final class o {
    private final HttpUrl baseUrl;
    private final com.bytedance.retrofit2.a.a.a_2 clientProvider;
    private final Executor executor;
    private final List<com.bytedance.retrofit2.b.a> interceptors;
    private final com.bytedance.frameworks.baselib.network.http.b.c converter;
    private final EventListener eventListener;
    private final com.bytedance.frameworks.baselib.network.http.b.a.a.a networkParams;

    private o(Builder builder) {
        baseUrl = HttpUrl.get(builder.baseUrl);
        clientProvider = builder.clientProvider;
        executor = builder.executor;
        interceptors = new ArrayList<>(builder.interceptors);
        converter = builder.converter != null ? builder.converter : new com.bytedance.frameworks.baselib.network.http.b.c();
        eventListener = builder.eventListener;
        networkParams = builder.networkParams;
    }

    public static Builder a() {
        return new Builder();
    }

    /** The service: each method call gives a Call of the request its annotations and arguments describe. */
    @SuppressWarnings("unchecked")
    public <S> S a(Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            return new SsCall<>(method, args == null ? new Object[0] : args);
        });
    }

    /** The service, as a and Retrofit's own name give it. */
    public <S> S create(Class<S> service) {
        return a(service);
    }

    private c request(Method method, Object[] args) {
        String httpMethod = null;
        String path = "";
        boolean form = false;
        boolean multipart = false;
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof GET) {
                httpMethod = "GET";
                path = ((GET) annotation).a();
            } else if (annotation instanceof POST) {
                httpMethod = "POST";
                path = ((POST) annotation).a();
            } else if (annotation instanceof HTTP) {
                httpMethod = ((HTTP) annotation).method();
            } else if (annotation instanceof FormUrlEncoded) {
                form = true;
            } else if (annotation instanceof Multipart) {
                multipart = true;
            }
        }
        if (httpMethod == null) {
            throw new IllegalArgumentException("no @GET, @POST or @HTTP on " + method);
        }
        List<b> headers = new ArrayList<>();
        h body = null;
        boolean commonParams = false;
        List<Object[]> query = new ArrayList<>();
        FormBody.Builder fields = new FormBody.Builder();
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof com.bytedance.retrofit2.http.Method) {
                    httpMethod = (String) arg;
                } else if (annotation instanceof Url) {
                    path = (String) arg;
                } else if (annotation instanceof Query && arg != null) {
                    query.add(new Object[]{((Query) annotation).a(), String.valueOf(arg), false});
                } else if (annotation instanceof QueryMap && arg != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        query.add(new Object[]{entry.getKey(), String.valueOf(entry.getValue()), ((QueryMap) annotation).a()});
                    }
                } else if (annotation instanceof FieldMap && arg != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        if (((FieldMap) annotation).a()) {
                            fields.addEncoded(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        } else {
                            fields.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                } else if (annotation instanceof PartMap && arg != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        h part = (h) entry.getValue();
                        parts.addFormDataPart(String.valueOf(entry.getKey()), part.fileName(),
                                RequestBody.create(part.a() == null ? null : MediaType.parse(part.a()), part.b()));
                    }
                } else if (annotation instanceof Body && arg != null) {
                    body = converter.a(arg);
                } else if (annotation instanceof HeaderList && arg != null) {
                    for (Object header : (List<?>) arg) {
                        headers.add((b) header);
                    }
                } else if (annotation instanceof AddCommonParam) {
                    commonParams = Boolean.TRUE.equals(arg);
                }
            }
        }
        HttpUrl url = baseUrl.resolve(path);
        if (url == null) {
            throw new IllegalArgumentException("bad URL " + baseUrl + " + " + path);
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Object[] param : query) {
            if ((Boolean) param[2]) {
                urlBuilder.addEncodedQueryParameter(String.valueOf(param[0]), (String) param[1]);
            } else {
                urlBuilder.addQueryParameter(String.valueOf(param[0]), (String) param[1]);
            }
        }
        String fullUrl = urlBuilder.build().toString();
        if (commonParams && networkParams != null) {
            fullUrl = networkParams.a(fullUrl);
        }
        if (form) {
            body = encoded(fields.build());
        } else if (multipart) {
            body = encoded(parts.build());
        }
        return new c(httpMethod, fullUrl, headers, body);
    }

    private static e encoded(RequestBody requestBody) {
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
        } catch (java.io.IOException impossible) {
            throw new IllegalStateException(impossible);
        }
        return new e(requestBody.contentType().toString(), buffer.readByteArray());
    }

    /** A call of a service method; its delegate names the method's response type (the cache reads it). */
    private final class SsCall<T> implements RetrofitCall<T> {
        private final Method method;
        private final Object[] args;
        private final SsHttpCall<T> delegate;

        SsCall(Method method, Object[] args) {
            this.method = method;
            this.args = args;
            this.delegate = new SsHttpCall<>(((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0]);
        }

        @Override
        public void enqueue(d<T> callback) {
            executor.execute(() -> {
                SsResponse<T> response;
                try {
                    response = execute();
                } catch (Throwable t) {
                    callback.onFailure(this, t);
                    return;
                }
                callback.onResponse(this, response);
            });
        }

        @Override
        @SuppressWarnings("unchecked")
        public SsResponse<T> execute() throws Exception {
            c request = request(method, args);
            SsResponse<T> response = (SsResponse<T>) new Chain(0, request, delegate.serviceMethod.callAdapter.responseType()).a(request);
            if (!response.d()) {
                throw new HttpResponseException(response.code, response.message);
            }
            return response;
        }
    }

    private final class Chain implements com.bytedance.retrofit2.b.a.a_2 {
        private final int index;
        private final c request;
        private final Type type;

        Chain(int index, c request, Type type) {
            this.index = index;
            this.request = request;
            this.type = type;
        }

        @Override
        public c a() {
            return request;
        }

        @Override
        public SsResponse<?> a(c next) throws Exception {
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new Chain(index + 1, next, type));
            }
            try (Response raw = clientProvider.a().a(next, eventListener)) {
                byte[] bytes = raw.body() != null ? raw.body().bytes() : new byte[0];
                Object body = raw.isSuccessful() ? converter.a(type, bytes) : null;
                List<HttpHeader2> headers = new ArrayList<>();
                for (int i = 0; i < raw.headers().size(); i++) {
                    headers.add(new HttpHeader2(raw.headers().name(i), raw.headers().value(i)));
                }
                return new SsResponse<>(raw.code(), raw.message(), body, headers, new com.bytedance.retrofit2.a.d(new e(null, bytes)));
            }
        }
    }

    public static final class Builder {
        private String baseUrl;
        private com.bytedance.retrofit2.a.a.a_2 clientProvider;
        private Executor executor;
        private final List<com.bytedance.retrofit2.b.a> interceptors = new ArrayList<>();
        private com.bytedance.frameworks.baselib.network.http.b.c converter;
        private EventListener eventListener;
        private com.bytedance.frameworks.baselib.network.http.b.a.a.a networkParams;

        public Builder a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder a(com.bytedance.retrofit2.a.a.a_2 clientProvider) {
            this.clientProvider = clientProvider;
            return this;
        }

        /** Where enqueued calls run. */
        public Builder a(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder a(com.bytedance.retrofit2.b.a interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder a(com.bytedance.frameworks.baselib.network.http.b.c converter) {
            this.converter = converter;
            return this;
        }

        public Builder a(EventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public Builder a(com.bytedance.frameworks.baselib.network.http.b.a.a.a networkParams) {
            this.networkParams = networkParams;
            return this;
        }

        public o a() {
            return new o(this);
        }
    }
}
