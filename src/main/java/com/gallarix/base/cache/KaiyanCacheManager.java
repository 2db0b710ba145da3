/*
 * Hands out one process-wide instance through a holder class, which the JVM initializes on the
 * first getInstance call, and builds its DiskCacheManager lazily on the first getDiskCacheManager
 * call, then returns that same object.
 */
package com.gallarix.base.cache;

import com.gallarix.base.cache.api.IDiskCacheManager;
import com.gallarix.base.cache.impl.DiskCacheManager;

/**
 * KaiyanCacheManager
 * Provides the disk cache manager
 */

public class KaiyanCacheManager {

    private static class ManagerCreator {
        private static KaiyanCacheManager INSTANCE = new KaiyanCacheManager();
    }

    public static KaiyanCacheManager getInstance() {
        return ManagerCreator.INSTANCE;
    }

    private DiskCacheManager mDiskCacheManager;

    public IDiskCacheManager getDiskCacheManager() {
        if (mDiskCacheManager == null) {
            mDiskCacheManager = new DiskCacheManager();
        }
        return mDiskCacheManager;
    }
}
