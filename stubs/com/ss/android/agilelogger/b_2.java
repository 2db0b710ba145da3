// Stand-in for the ALog logging SDK's config (not served by any registry): a builder that builds an empty config.
package com.ss.android.agilelogger;

import android.content.Context;

public class b_2 {
    public static class a {
        public a(Context context) { }

        public a a(int maxDirSize) { return this; }

        public a b(int perSize) { return this; }

        public b_2 a() { return new b_2(); }
    }
}
