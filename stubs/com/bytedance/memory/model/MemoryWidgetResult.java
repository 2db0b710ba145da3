// Stand-in for the memory widget's result (not served by any registry).
package com.bytedance.memory.model;

public class MemoryWidgetResult {
}
