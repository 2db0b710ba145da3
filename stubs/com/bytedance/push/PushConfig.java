// Stand-in for the push SDK's config (private SDK, not served by any registry): holds what the builder is given.
package com.bytedance.push;

import android.app.Application;

import com.bytedance.push.interfaze.EventSender;
import com.bytedance.push.interfaze.OpenActivityHandler;

public class PushConfig {
    public Application application;
    public AppInfo appInfo;
    public boolean debug;
    public boolean i18n;
    public String host;
    public String process;
    public OpenActivityHandler openActivityHandler;
    public EventSender eventSender;

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder(Application application, AppInfo appInfo) {
            config.application = application;
            config.appInfo = appInfo;
        }

        public Builder setDebug(boolean debug) { config.debug = debug; return this; }

        public Builder setI18n(boolean i18n) { config.i18n = i18n; return this; }

        public Builder setHost(String host) { config.host = host; return this; }

        public Builder setProcess(String process) { config.process = process; return this; }

        public Builder setOpenActivityHandler(OpenActivityHandler handler) { config.openActivityHandler = handler; return this; }

        public Builder setEventSender(EventSender sender) { config.eventSender = sender; return this; }

        public PushConfig build() { return config; }
    }
}
