// Stand-in for the frameworks service registry (not served by any registry): hands on to the tree's WeakListRegistry, which keeps several services per interface.
package com.bytedance.frameworks.base.service;

import com.bytedance.frameworks.cache.WeakListRegistry;

public class ServiceRegistry {
    public static <T, K extends T> void register(Class<T> clazz, K service) {
        WeakListRegistry.register(clazz, service);
    }
}
