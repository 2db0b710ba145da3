/*
 * Turns strings, byte arrays, Java-serialized objects and fastjson text into byte arrays and
 * stores them through a DiskCacheService, always with CacheUtils.CACHE_OWNER_NAME as group and
 * CACHE_GROUP_NAME as sub-group, stamped with the current time and CacheUtils.MAX_EXPIRATION. When
 * isUserKey is true, each key first goes through CacheUtils.compoundUserKey, so a value written
 * with one flag value is only found by a read with the same flag. Reads funnel through getByte:
 * get decodes its bytes as text, and the fastjson readers parse what get returns. Read failures
 * are mostly logged and returned as null; getSerializable instead throws CacheException on data it
 * cannot decode.
 */
package com.gallarix.base.cache.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.gallarix.base.cache.api.IDiskCacheManager;
import com.gallarix.base.cache.util.CacheException;
import com.gallarix.base.cache.util.CacheUtils;
import com.ss.android.agilelogger.AgileLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * DiskCacheManager
 * Disk Cache Manager backed by DiskCacheService
 */

public class DiskCacheManager implements IDiskCacheManager {

    private static String TAG = "DiskCacheManager";

    /**
     * Created with the manager; every method below reaches storage only through this service.
     */
    private DiskCacheService mDiskCacheService = new DiskCacheService();

    @Override
    public String getDirectory() {
        if (mDiskCacheService != null) {
            return mDiskCacheService.getDirectory();
        }
        return null;
    }

    @Override
    public long getSize() {
        if (mDiskCacheService != null) {
            return mDiskCacheService.getSize();
        }
        return 0;
    }

    @Override
    public long getMaxsize() {
        if (mDiskCacheService != null) {
            return mDiskCacheService.getMaxsize();
        }
        return 0;
    }


    /**
     * store string data to DiskCache(LruDiskCache)
     */
    @Override
    public void put(String key, String data, boolean isUserKey) {

        // A null key or null data is dropped with no write and no log; empty strings pass this
        // check and are stored.
        if (key == null || data == null) {
            return;
        }

        String valueKey;
        if (isUserKey) {
            valueKey = CacheUtils.compoundUserKey(key);
        } else {
            valueKey = key;
        }

        long curTime = System.currentTimeMillis();

        // getBytes uses the platform default charset, and get decodes with new String(bytes),
        // which uses the same default, so text round-trips on one device.
        put(CacheUtils.CACHE_OWNER_NAME, CacheUtils.CACHE_GROUP_NAME, valueKey, data.getBytes(), curTime, CacheUtils.MAX_EXPIRATION, CacheUtils.CACHE_CONTENT_TYPE_STRING);
    }

    /**
     * store byte array data to DiskCache(LruDiskCache)
     */
    @Override
    public void putByte(String key, byte[] bytes, boolean isUserKey) {
        // Same null rule as put; the bytes are tagged with the byte content type rather than the
        // string type that put uses.
        if (key == null || bytes == null) {
            return;
        }

        String valueKey;
        if (isUserKey) {
            valueKey = CacheUtils.compoundUserKey(key);
        } else {
            valueKey = key;
        }

        long curTime = System.currentTimeMillis();

        put(CacheUtils.CACHE_OWNER_NAME, CacheUtils.CACHE_GROUP_NAME, valueKey, bytes, curTime, CacheUtils.MAX_EXPIRATION, CacheUtils.CACHE_CONTENT_TYPE_BYTE);
    }

    /**
     * store serializable data to DiskCache(LruDiskCache)
     */
    @Deprecated
    @Override
    public void putSerializable(String key, Serializable serializable, boolean isUserKey) {

        if (key == null || serializable == null) {
            return;
        }

        String valueKey;
        if (isUserKey) {
            valueKey = CacheUtils.compoundUserKey(key);
        } else {
            valueKey = key;
        }

        // The whole object graph is serialized into memory before any write, so an IOException
        // here means the cache was never touched; it leaves this method as an unchecked
        // RuntimeException.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(serializable);
            byte[] bytes = baos.toByteArray();

            long curTime = System.currentTimeMillis();

            put(CacheUtils.CACHE_OWNER_NAME, CacheUtils.CACHE_GROUP_NAME, valueKey, bytes, curTime, CacheUtils.MAX_EXPIRATION, CacheUtils.CACHE_CONTENT_TYPE_SERIALIZABLE);

        } catch (IOException t) {
            throw new RuntimeException(t);
        } finally {
            // Close errors are only logged, so they do not replace the stored result or the
            // RuntimeException thrown from the try block.
            try {
                baos.close();

                if (oos != null) {
                    oos.close();
                }
            } catch (IOException t) {
                AgileLogger.logThrowable(TAG, t);
            }
        }

    }

    /**
     * get string data from DiskCache(LruDiskCache)
     */
    @Override
    public String get(String key, boolean isUserKey) {
        // Returns null both for a missing key and for any failure, so a caller cannot tell the two
        // apart.
        String data = null;
        try {
            byte[] bytes = getByte(key, isUserKey);
            if (bytes != null) {
                data = new String(bytes);
            }
        } catch (Exception e) {
            AgileLogger.logThrowable(TAG, e);
        }
        return data;
    }

    /**
     * get serializable data from DiskCache(LruDiskCache)
     */
    @Deprecated
    @Override
    public Serializable getSerializable(String key, boolean isUserKey) throws CacheException {
        byte[] bytes = null;
        try {
            // getByte already turns its failures into null, so either path ends with a null return
            // here rather than an exception.
            bytes = getByte(key, isUserKey);
        } catch (Exception e) {
            AgileLogger.logThrowable(TAG, e);
            return null;
        }

        if (bytes == null) {
            return null;
        }

        ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectStream = null;
        try {
            objectStream = new ObjectInputStream(byteStream);
            // The cast relies on the stored object being Serializable, which holds for values
            // written by putSerializable.
            Serializable object = (Serializable)objectStream.readObject();
            return object;
        } catch (StreamCorruptedException e) {
            AgileLogger.logThrowable(TAG, e);
            throw new CacheException(e.getMessage());
        } catch (IOException e) {
            AgileLogger.logThrowable(TAG, e);
            throw new CacheException(e.getMessage());
        } catch (ClassNotFoundException e) {
            AgileLogger.logThrowable(TAG, e);
            throw new CacheException(e.getMessage());
        } finally {
            try {
                byteStream.close();

                if (objectStream != null) {
                    objectStream.close();
                }
            } catch (IOException t) {
                AgileLogger.logThrowable(TAG, t);
            }
        }
    }

    /**
     * store object as fastjson string
     */
    @Override
    public void putFastJsonObject(String key, Object object, boolean isUserKey) {
        // Uses TextUtils.isEmpty, so unlike put an empty key is refused here as well as a null
        // one.
        if (TextUtils.isEmpty(key) || object == null) return;

        // The logged cost covers both fastjson serialization and the disk write, e.g. begin 1000
        // and end 1012 logs 12ms.
        final long begin = System.currentTimeMillis();

        String serialize = JSON.toJSONString(object);
        // Delegates to put, so key compounding, timestamp and the string content type are the same
        // as for plain strings.
        put(key, serialize, isUserKey);

        final long end = System.currentTimeMillis();

        String info = "write key = [" + key + "], object = [" + object.getClass().getSimpleName() + "] cost time = [" + (end - begin) + "ms]";
        AgileLogger.logInfo(TAG, info);
    }

    /**
     * read object from fastjson string
     */
    @Override
    public <T> T getFastJsonObject(String key, Class<T> cls, boolean isUserKey) {
        if (TextUtils.isEmpty(key)) return null;
        final long begin = System.currentTimeMillis();

        // A missing entry or a failed read gives null here, and the parse below still runs with
        // that value.
        String serialize = get(key, isUserKey);

        try {
            T object = JSON.parseObject(serialize, cls);

            String info = "get key = [" + key + "], object = [" + cls.getSimpleName() + "] cost time = [" + (System.currentTimeMillis() - begin) + "ms]";
            AgileLogger.logInfo(TAG, info);

            return object;

        } catch (Exception ex) {
            if (serialize != null) {
                AgileLogger.logWarning(TAG, "FAIL to deserialize key = [" + key + "], object = [" + cls.getSimpleName() + "]");
            }
            AgileLogger.logThrowable(TAG, ex);
        }

        return null;
    }


    /**
     * store object array as fastjson string
     */
    @Override
    public void putFastJsonArray(String key, Object object, boolean isUserKey) {
        // Same path as putFastJsonObject; getFastJsonArray reads the value back with
        // JSON.parseArray, which expects array text.
        if (TextUtils.isEmpty(key) || object == null) return;

        final long begin = System.currentTimeMillis();

        String serialize = JSON.toJSONString(object);
        put(key, serialize, isUserKey);

        final long end = System.currentTimeMillis();

        String info = "write key = [" + key + "], object = [" + object.getClass().getSimpleName() + "] cost time = [" + (end - begin) + "ms]";
        AgileLogger.logInfo(TAG, info);

    }

    /**
     * Mirrors getFastJsonObject but parses a list of cls, with the same empty-key, logging and
     * null-return rules.
     */
    @Override
    public <T> List<T> getFastJsonArray(String key, Class<T> cls, boolean isUserKey) {
        if (TextUtils.isEmpty(key)) return null;
        final long begin = System.currentTimeMillis();

        String serialize = get(key, isUserKey);

        try {
            List<T> object = JSON.parseArray(serialize, cls);

            String info = "get key = [" + key + "], object = [" + cls.getSimpleName() + "] cost time = [" + (System.currentTimeMillis() - begin) + "ms]";
            AgileLogger.logInfo(TAG, info);

            return object;

        } catch (Exception ex) {
            if (serialize != null) {
                AgileLogger.logWarning(TAG, "FAIL to deserialize key = [" + key + "], object = [" + cls.getSimpleName() + "]");
            }
            AgileLogger.logThrowable(TAG, ex);
        }

        return null;
    }

    /**
     * get byte array data from DiskCache(LruDiskCache)
     */
    @Override
    public byte[] getByte(String key, boolean isUserKey) {
        // Catches Throwable, so a CacheException from the service or any error ends as a logged
        // null.
        try {
            if (mDiskCacheService != null) {
                String valueKey;
                if (isUserKey) {
                    valueKey = CacheUtils.compoundUserKey(key);
                } else {
                    valueKey = key;
                }
                // The lookup passes only CACHE_OWNER_NAME and the key; the sub-group given at
                // write time is not part of it.
                return mDiskCacheService.get(CacheUtils.CACHE_OWNER_NAME, valueKey);
            }
        } catch (Throwable t) {
            AgileLogger.logThrowable(TAG, t);
        }
        return null;
    }

    /**
     * Remove all the data corresponds to the group
     */
    @Override
    public void removeAll() {

        if (mDiskCacheService != null) {
            // Passes CACHE_GROUP_NAME, the value the writes store as sub-group, to removeByGroup.
            mDiskCacheService.removeByGroup(CacheUtils.CACHE_GROUP_NAME);
        }

    }

    @Override
    public void remove(String key, boolean isUserKey) {
        if (mDiskCacheService != null) {
            String valueKey;
            if (isUserKey) {
                valueKey = CacheUtils.compoundUserKey(key);
            } else {
                valueKey = key;
            }
            // Removal goes by key alone, after the same user-key compounding the writes apply.
            mDiskCacheService.remove(valueKey);
        }
    }

    /**
     * Single write path for every public put, selected over the three-argument put by its
     * parameter list: curTime is the store time and interval is passed on as the service's
     * expiredInterval.
     */
    private void put(String group, String subGroup, String key, byte[] bytes, long curTime, long interval, String type) {
        if (mDiskCacheService != null) {
            mDiskCacheService.put(group, subGroup, key, bytes, curTime, interval, type);
        }
    }
}
