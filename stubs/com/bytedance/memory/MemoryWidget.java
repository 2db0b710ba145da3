// Stand-in for the memory widget of the APM SDK (not served by any registry): watches nothing.
package com.bytedance.memory;

import com.bytedance.memory.model.MemoryWidgetConfig;
import com.bytedance.memory.watcher.b;

public class MemoryWidget {
    public MemoryWidget(MemoryWidgetConfig config, b listener) { }
}
