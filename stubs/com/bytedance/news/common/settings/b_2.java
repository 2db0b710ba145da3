// Stand-in for the settings SDK's config and its builder (not served by any registry).
package com.bytedance.news.common.settings;

import android.content.Context;

public class b_2 {
    Context context;
    com.bytedance.news.common.settings.api.b_2 requestService;
    long updateInterval;
    long retryInterval;

    public static class a {
        private final b_2 config = new b_2();

        public a a(Context context) { config.context = context; return this; }

        public a a(com.bytedance.news.common.settings.api.b_2 requestService) { config.requestService = requestService; return this; }

        public a a(boolean mainProcess) { return this; }

        public a a(long updateInterval) { config.updateInterval = updateInterval; return this; }

        public a b(long retryInterval) { config.retryInterval = retryInterval; return this; }

        public a a(com.bytedance.news.common.settings.api.d abVersionService) { return this; }

        public b_2 a() { return config; }
    }
}
