package com.gallarix.base.cache.api;

import com.gallarix.base.cache.util.CacheException;

import java.io.Serializable;
import java.util.List;

/**
 * IDiskCacheManager
 * Disk Cache Manager
 */

public interface IDiskCacheManager {

    /**
     * Get the disk cache file directory
     */
    String getDirectory();

    /**
     * Get the cache size
     */
    long getSize();

    /**
     * Get the max cache size
     */
    long getMaxsize();

    /**
     * Put String to disk cache
     */
    void put(String key, String data, boolean isUserKey);

    /**
     * Put byte[] to disk cache
     */
    void putByte(String key, byte[] bytes, boolean isUserKey);

    /**
     * Put Serializable to disk cache
     */
    @Deprecated
    void putSerializable(String key, Serializable serializable, boolean isUserKey);

    /**
     * Get string from disk cache
     */
    String get(String key, boolean isUserKey);

    /**
     * Get byte[] from disk cache
     */
    byte[] getByte(String key, boolean isUserKey);

    /**
     * Get Serializable from disk cache
     */
    @Deprecated
    Serializable getSerializable(String key, boolean isUserKey) throws CacheException;


    /**
     * fastjson serialze
     */
    void putFastJsonObject(String key, Object object, boolean isUserKey);

    /**
     * fastjson deserialze
     */
    <T> T getFastJsonObject(String key, Class<T> cls, boolean isUserKey);

    /**
     * fastjson serialze
     */
    void putFastJsonArray(String key, Object object, boolean isUserKey);

    /**
     * fastjson deserialze
     */
    <T> List<T> getFastJsonArray(String key, Class<T> cls, boolean isUserKey);

    /**
     * Remove all the data corresponds to the group
     */
    void removeAll();

    /**
     * Remove the data corresponds to the key
     */
    void remove(String key, boolean isUserKey);

}
