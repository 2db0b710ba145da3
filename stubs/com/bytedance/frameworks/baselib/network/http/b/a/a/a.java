// Stand-in for the TTNet base library's network parameters (private SDK, not served by any registry): the common
// query parameters of calls marked @AddCommonParam, taken from AppLog's NetUtil as the app's other requests take them.
package com.bytedance.frameworks.baselib.network.http.b.a.a;

import com.bytedance.frameworks.baselib.network.http.util.g;
import com.ss.android.common.applog.NetUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public final class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    /** The URL with the common parameters added. */
    public String a(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        NetUtil.putCommonParams(params, true);
        g builder = new g(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.a(param.getKey(), param.getValue());
        }
        return builder.a();
    }
}
