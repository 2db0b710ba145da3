// Stand-in for the ALog logging SDK's config (not served by any registry): a builder of a config whose log directory is in the app's files.
package com.ss.android.agilelogger;

import android.content.Context;

import java.io.File;

public class b_2 {
    private final String logDirPath;

    private b_2(String logDirPath) {
        this.logDirPath = logDirPath;
    }

    public String getLogDirPath() {
        return logDirPath;
    }

    public static class a {
        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        public a a(int maxDirSize) { return this; }

        public a b(int perSize) { return this; }

        public b_2 a() { return new b_2(new File(context.getFilesDir(), "alog").getPath()); }
    }
}
