/*
 * Process-wide map from a class to one shared instance, set directly by put or created lazily by a
 * Provider kept in factories.
 */
package com.bytedance.frameworks.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Service registration locator.
 * 
 */
public class ServiceLocator {
	
	private static final ConcurrentHashMap<Class, Object> instances = new ConcurrentHashMap<Class, Object>();
	private static final ConcurrentHashMap<Class, Provider<?>> factories = new ConcurrentHashMap<Class, Provider<?>>();
	
	@SuppressWarnings("unchecked")
	public static <T> T get(Class<T> clz) {
		T val = (T) instances.get(clz);
		// On a miss, the provider runs once under the lock; its result is cached and the provider
		// dropped.
		if (val == null) {
			synchronized (instances) {
				val = (T) instances.get(clz);
				if (val == null) {
					Provider<?> provider = factories.get(clz);
					if (provider != null) {
						val = (T) provider.create();
						instances.put(clz, val);
						factories.remove(clz);
					}
				}
			}
		}
		return val;
	}
	
	public static <T> void put(Class<T> clz, T val) {
		instances.put(clz, val);
	}

}
