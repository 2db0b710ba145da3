// Stand-in for the frameworks multi-service registry (not served by any registry): hands on to the tree's WeakListRegistry.
package com.bytedance.frameworks.a.a;

import com.bytedance.frameworks.cache.WeakListRegistry;

import java.util.List;

public class a {
    public static <T, K extends T> void a(Class<T> clazz, K service) { WeakListRegistry.register(clazz, service); }

    public static <T> List<T> a(Class<T> clazz) { return WeakListRegistry.getAll(clazz); }
}
