// Stand-in for the memory widget's config (not served by any registry): its builder.
package com.bytedance.memory.model;

public class MemoryWidgetConfig {
    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        public MemoryWidgetConfig build() { return new MemoryWidgetConfig(); }
    }
}
