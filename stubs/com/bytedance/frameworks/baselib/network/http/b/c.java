// Stand-in for the TTNet base library's body converter (private SDK, not served by any registry): protobuf messages go as protobuf (answers of a type marked @IgnoreProto are read as JSON), Strings as text, a TypedInput as the bytes, other types as JSON (Gson).
package com.bytedance.frameworks.baselib.network.http.b;

import com.bytedance.retrofit2.c.e;
import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.mime.ByteArrayBody;
import com.bytedance.retrofit2.mime.ResponseBody2;
import com.gallarix.base.network.converter.IgnoreProto;
import com.google.gson.Gson;
import com.google.protobuf.nano.MessageNano;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class c {
    private static final Gson GSON = new Gson();

    /** A @Body argument as a request body. */
    public h a(Object value) {
        if (value instanceof h) {
            return (h) value;
        }
        if (value instanceof MessageNano) {
            return new e("application/x-protobuf", MessageNano.toByteArray((MessageNano) value));
        }
        if (value instanceof String) {
            return new e("text/plain; charset=utf-8", ((String) value).getBytes(StandardCharsets.UTF_8));
        }
        return new e("application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** A response body as the type the service method returns in its Call. */
    public Object a(Type type, byte[] body) throws Exception {
        if (type == ResponseBody2.class || type == com.bytedance.retrofit2.c.g.class) {
            return new ByteArrayBody(null, body);
        }
        if (type == String.class) {
            return new String(body, StandardCharsets.UTF_8);
        }
        if (type instanceof Class && MessageNano.class.isAssignableFrom((Class<?>) type)
                && !((Class<?>) type).isAnnotationPresent(IgnoreProto.class)) {
            MessageNano message = (MessageNano) ((Class<?>) type).getDeclaredConstructor().newInstance();
            return MessageNano.mergeFrom(message, body);
        }
        return GSON.fromJson(new String(body, StandardCharsets.UTF_8), type);
    }
}
