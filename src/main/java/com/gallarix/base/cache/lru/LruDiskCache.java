/*
 * Builds the entry index of a disk cache as a LinkedHashMap in access order, so reading an entry
 * moves it to the tail and the head is the one least recently used. After each insertion the map
 * offers its head for removal; once the tracked size reaches the limit, the head's size is
 * subtracted and its cache file is deleted.
 */
package com.gallarix.base.cache.lru;

import com.gallarix.base.cache.util.DiskCache;
import com.gallarix.base.cache.util.Entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU算法 最近最少念使用 被清除的最有可能的是一些很少使用或者是没有使用 但是采取简单的计数来确定哪条最近使用
 * 哪条很少使用可能造成BUG LRU算法中根据每次使用的时间来确定哪条没有使用过，从而进行删除
 * LRU基本实现是基于LinkedHashMap的。LinkedHashMap也是采用key-value对来映射的
 * ，但是LinkedHashMap多了一些保存键顺序的机制,LinkedHashMap提供了removeEldestEntry(Entry eldest)
 * 方法，我们可以在实现类里重写该方法，要求在添加了一个元素后如果存在最旧的元素需要删除，则该方法会返回true
 */
// LRU算法：如果需要缓存的数据大于内存的大小 则进行清理最少使用的缓存数据 使用最频繁的数据会保留在缓存中
public abstract class LruDiskCache extends DiskCache {
    @Override
    protected void init() {
        int initialCapacity = 10;
        float loadFactor = 0.75f;
        // True orders entries by access, not insertion, so a read keeps an entry away from
        // eviction.
        boolean accessOrder = true;
        super.mEntities = new LinkedHashMap<String, Entity>(initialCapacity, loadFactor, accessOrder) {

            private static final long serialVersionUID = -2365362316950114365L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Entity> eldest) {

                // 当添加的数据大于缓存的空间则删除
                if (mSize >= mMaxsize) {
                    // The size comes off before the file is removed, and returning true lets the
                    // map drop the entry itself.
                    mSize = mSize - eldest.getValue().getSize();
                    evict(eldest.getKey());
                    return true;
                }
                return false;
            }
        };

        super.mGroup = new HashMap<>();
    }

    private void evict(String key) {
        removeCacheFile(key);
    }

}
