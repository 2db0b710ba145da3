// Stand-in for the passport (account) SDK's network client (private SDK, not served by any registry): GET, form POST and error code of a failure, done by the app.
package com.bytedance.sdk.account;

import android.content.Context;

import java.util.Map;

public interface c_2 {
    String a(int requestType, String url);

    String a(int requestType, String url, Map<String, String> params);

    int a(Context context, Throwable e);
}
