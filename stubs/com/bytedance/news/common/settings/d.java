// Stand-in for the settings SDK's lazy config and its builder (not served by any registry).
package com.bytedance.news.common.settings;

public class d {
    public static class a {
        public a a(String updateVersionCode) { return this; }

        public d a() { return new d(); }
    }
}
