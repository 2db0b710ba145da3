// Stand-in for the APM SDK's init config and its builder (not served by any registry): the builder takes the values, the config is built from nothing else.
package com.bytedance.apm.c;

public class b {
    public static Builder m() { return new Builder(); }

    public static class Builder {
        public Builder a(int value) { return this; }

        public Builder b(int value) { return this; }

        public Builder a(long value) { return this; }

        public Builder b(long value) { return this; }

        public Builder a(boolean value) { return this; }

        public Builder b(boolean value) { return this; }

        public b a() { return new b(); }
    }
}
