// Stand-in for the impression library's window of the items last bound on screen (not served by any registry): the newest ones, at most the given count.
package com.bytedance.article.common.impression;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemWindow<T> {
    private final LinkedHashMap<T, Object> mItems;

    public ItemWindow(final int maxCount) {
        mItems = new LinkedHashMap<T, Object>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<T, Object> eldest) {
                return size() > maxCount;
            }
        };
    }

    public void add(T item) {
        mItems.remove(item);
        mItems.put(item, Boolean.TRUE);
    }

    public Map<T, Object> snapshot() {
        return new LinkedHashMap<>(mItems);
    }
}
