// Stand-in for the APM SDK's start config and its builder (not served by any registry): the builder takes the values, the config is built from nothing else.
package com.bytedance.apm.c;

import com.bytedance.apm.core.b;
import com.bytedance.memory.MemoryWidget;

import org.json.JSONObject;

import java.util.List;

public class c {
    public static Builder a() { return new Builder(); }

    public static class Builder {
        public Builder a(int aid) { return this; }

        public Builder a(String version) { return this; }

        public Builder a(boolean value) { return this; }

        public Builder b(boolean value) { return this; }

        public Builder c(boolean value) { return this; }

        public Builder d(boolean value) { return this; }

        public Builder e(boolean value) { return this; }

        public Builder f(boolean value) { return this; }

        public Builder a(JSONObject header) { return this; }

        public Builder a(com.monitor.cloudmessage.b_2 cloudMessage) { return this; }

        public Builder a(List<String> urls) { return this; }

        public Builder b(List<String> urls) { return this; }

        public Builder c(List<String> urls) { return this; }

        public Builder a(MemoryWidget widget) { return this; }

        public Builder a(b paramsProvider) { return this; }

        public c a() { return new c(); }
    }
}
