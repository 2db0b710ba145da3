// Stand-in for the settings SDK's request context (not served by any registry): the ctx_infos the server sent last, to send back.
package com.bytedance.news.common.settings.api.a;

import android.content.Context;

public class a {
    private final Context mContext;

    private a(Context context) { mContext = context; }

    public static a a(Context context) { return new a(context); }

    public String a() { return com.bytedance.news.common.settings.a.e.a(mContext).a(); }
}
