package com.bytedance.frameworks.cache;

/**
 * Convenience interface to get instances lazily. Use with ServiceLocator.
 * 
 */
public interface Provider<T> {

	/**
	 * Create instance.
	 */
	T create();

}
