// Stand-in for the impression library's cache of web impression groups and items (not served by any registry): the 100 used last.
package com.bytedance.article.common.impression;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> {
    private final LinkedHashMap<K, V> mEntries = new LinkedHashMap<K, V>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            return size() > 100;
        }
    };

    public V get(K key) {
        return mEntries.get(key);
    }

    public void put(K key, V value) {
        mEntries.put(key, value);
    }

    public void clear() {
        mEntries.clear();
    }
}
