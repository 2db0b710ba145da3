// Stand-in for the SaveU hot-patch SDK's manager under its obfuscated name (not served by any registry): its crash hook is SaveuManager's.
package com.ss.android.saveu;

import android.content.Context;

public class g {
    private final Context mContext;

    private g(Context context) { mContext = context; }

    public static g a(Context context) { return new g(context); }

    public void a() { SaveuManager.getInstance(mContext).onCrash(); }
}
