/*
 * Keeps, for each class name, a list of weak references to registered instances, so registration
 * alone does not keep them alive. register appends and getAll collects the referents that are
 * still reachable; both lock the shared map.
 */
package com.bytedance.frameworks.cache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Weak implementation of getting instances.
 * 
 */
public class WeakListRegistry {
	
	private static HashMap<String, LinkedList<WeakReference<?>>> registry = new HashMap<String, LinkedList<WeakReference<?>>>();
	
	public static <T> List<T> getAll(Class<T> clz) {
		synchronized (registry) {
			if (registry == null) {
				return null;
			}
			// Lookup is by the exact class name given at registration, so asking with a subclass
			// or supertype finds a different list.
			LinkedList<WeakReference<?>> l = registry.get(clz.getName());
			List<T> result = new LinkedList<T>();
			if (l != null && l.size() > 0) {
				// Cleared references are skipped but left in the list, and an empty list is
				// returned when none are found.
				for (WeakReference<?> w : l) {
					@SuppressWarnings("unchecked")
					T val = (T) w.get();
					if (val != null) {
						result.add(val);
					}
				}
			}
			return result;
		}
	}
	
	public static <T, K extends T> void register(Class<T> clz, K instance) {
		// Null class or instance is ignored rather than stored.
		if (instance == null || clz == null) {
			return;
		}
		synchronized (registry) {
			if (registry == null) {
				registry = new HashMap<String, LinkedList<WeakReference<?>>>();
			}
			String className = clz.getName();
			LinkedList<WeakReference<?>> list = registry.get(className);
			if (list == null) {
				list = new LinkedList<WeakReference<?>>();
				registry.put(className, list);
			}
			// The same instance registered twice is listed twice and returned twice by getAll.
			list.add(new WeakReference<K>(instance));
		}
	}

}
