/*
 * Singleton disk cache that chooses a cache directory and sets its byte limit from the free space
 * on that directory's file system. init lets the parent build its maps, then load tries the
 * external cache directory and uses the internal one when the external path is null or reading its
 * stats throws.
 */
package com.gallarix.base.cache.lru;

import android.content.Context;
import android.os.StatFs;

import com.gallarix.base.cache.util.FileUtils;
import com.gallarix.framework.app.LauncherApplicationAgent;

public class DefaultLruDiskCache extends LruDiskCache {

	private Context mAppContext;

	private static DefaultLruDiskCache INSTANCE;

	public static synchronized DefaultLruDiskCache getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DefaultLruDiskCache();
		}

		return INSTANCE;
	}

	private DefaultLruDiskCache() {
		mAppContext = LauncherApplicationAgent.getApplicationContext().getApplicationContext();
	}

	@Override
	protected void init() {
		super.init();
		load();
	}

	private void load() {

		String externalDir = FileUtils.getExternalCacheDir(mAppContext);

		if (externalDir == null) {
			externalDir = FileUtils.getCacheDirPath(mAppContext);
		}

		try {
			computeSize(externalDir);
		} catch (Throwable e) {
			String internalDir = FileUtils.getCacheDirPath(mAppContext);

			computeSize(internalDir);
		}
	}

	private void computeSize(String cacheFileDir) {
		StatFs stats = new StatFs(cacheFileDir);
		// Free bytes are block size times available blocks, cast to long before multiplying so the
		// product cannot overflow int; for example, 4096 × 1000 = 4,096,000.
		long maxSize = (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();

		setDirectory(cacheFileDir);

		// Keep 512 KB of free space, cap the cache at 1 GB, and never go below 512 KB
		long PRO_MaxSize = maxSize - 512 * 1024;

		if (PRO_MaxSize > 1024 * 1024 * 1024) {
			PRO_MaxSize = 1024 * 1024 * 1024;
		}

		// For example, with 300 KB free, 307,200 − 524,288 is negative, so the limit becomes
		// 524,288.
		if (PRO_MaxSize <= 0) {
			PRO_MaxSize = 512 * 1024;
		}

		setMaxsize(PRO_MaxSize);
	}

}
