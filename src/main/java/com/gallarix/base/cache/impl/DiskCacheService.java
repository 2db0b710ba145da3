/*
 * Wraps the instance returned by DefaultLruDiskCache.getInstance(), calling open() before each
 * get, put, remove and removeByGroup so each of those opens the cache before use; close() is
 * passed straight through. Private helpers also delete directories on external storage
 * recursively: the cache and res paths from FileUtils, their parent when left empty, and a kaiyan
 * folder at the storage root.
 */
package com.gallarix.base.cache.impl;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.gallarix.base.cache.lru.DefaultLruDiskCache;
import com.gallarix.base.cache.util.CacheException;
import com.gallarix.base.cache.util.FileUtils;
import com.ss.android.agilelogger.AgileLogger;

import java.io.File;

/**
 * DiskCacheService
 * Disk cache service backed by DefaultLruDiskCache
 */

public class DiskCacheService {

    private final DefaultLruDiskCache mLruDiskCache;

    public DiskCacheService() {

        AgileLogger.logInfo("DiskCacheService", "new DiskCacheService");

        mLruDiskCache = DefaultLruDiskCache.getInstance();
    }

    /**
     * get the directory of disk cache
     */
    public String getDirectory() {
        return mLruDiskCache.getDirectory();
    }

    /**
     * get cache size
     */
    public long getSize() {
        return mLruDiskCache.getSize();
    }

    public long getMaxsize() {
        return mLruDiskCache.getMaxsize();
    }

    public byte[] get(String group, String key) throws CacheException {
        // Callers need no separate open call before reading; a CacheException from the cache
        // propagates to the caller.
        open();
        return mLruDiskCache.get(group, key);
    }

    public void removeByGroup(String group) {
        open();
        mLruDiskCache.removeByGroup(group);
    }

    public void remove(String key) {
        open();
        mLruDiskCache.remove(key);
    }

    public void put(String group, String subGroup, String key, byte[] bytes, long storeTime, long expiredInterval, String type) {
        open();
        mLruDiskCache.put(group, subGroup, key, bytes, storeTime, expiredInterval, type);
    }

    public void close() {
        mLruDiskCache.close();
    }

    public void open() {
        mLruDiskCache.open();
    }

    /**
     *  删除外部存储路径
     */
    private void deletedExternalStoragePath(final Context context) {
        // Runs on a new thread named deletedFile so the recursive deletes stay off the calling
        // thread; any exception inside is swallowed and the thread just ends.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = FileUtils
                            .getExternalStoragePath(context, "cache");
                    AgileLogger.logInfo("DiskCacheService", "path = " + path);
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists() && file.isDirectory()) {
                            delete(file);
                        }
                        // The res path is only checked when the cache path was non-empty, since
                        // this block sits inside that test.
                        String resPath = FileUtils.getExternalStoragePath(context, "res");
                        if (!TextUtils.isEmpty(resPath)) {
                            AgileLogger.logInfo("DiskCacheService", "resPath = " + resPath);
                            file = new File(resPath);
                            if (file.exists() && file.isDirectory()) {
                                delete(file);
                            }
                        }
                        // strip the separator and "cache" to get the parent path
                        int index = path.length() - 6;
                        // Example: "/sdcard/app/cache" has 17 characters, so index is 11 and
                        // parent is "/sdcard/app". The index > 0 test skips a bare "/cache", which
                        // would give an empty parent.
                        if (path.endsWith("cache") && index > 0) {
                            String parent = path.substring(0, index);
                            file = new File(parent);
                            AgileLogger.logInfo("DiskCacheService", "parent = " + parent);
                            // The parent is removed only when nothing is left in it, so other
                            // content beside the cache directory is kept.
                            if (file.exists()
                                    && file.isDirectory()
                                    && file.listFiles().length == 0) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, "deletedFile");
        thread.start();
    }

    /**
     * 删除外部存储中的 kaiyan 目录
     */
    private void deleteKaiyan() {
        try {
            String state = Environment.getExternalStorageState();
            // Runs only when external storage is mounted; otherwise nothing is touched, and any
            // exception is swallowed.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                String kaiyan = Environment.getExternalStorageDirectory().getPath()
                        + File.separatorChar
                        + "kaiyan";
                AgileLogger.logInfo("DiskCacheService", "kaiyan = " + kaiyan);
                File file = new File(kaiyan);
                if (file.exists() && file.isDirectory()) {
                    delete(file);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 删除文件或文件夹
     */
    private static void delete(File file) {
        // Depth-first: children go before their directory, because File.delete only removes empty
        // directories. A null listFiles result is handled like an empty directory, and every
        // delete result is ignored, so entries that cannot be removed stay without notice.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }
}
