// Stand-in for the memory widget's result listener (not served by any registry).
package com.bytedance.memory.watcher;

import com.bytedance.memory.model.MemoryWidgetResult;

public interface b {
    void a(MemoryWidgetResult result);
}
