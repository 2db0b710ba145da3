package com.gallarix.base.cache.util;

/**
 * A cache entry that cannot be read back.
 */
public class CacheException extends Exception {
    public CacheException(String message) {
        super(message);
    }
}
