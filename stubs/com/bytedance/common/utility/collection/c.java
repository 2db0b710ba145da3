// Stand-in for the common utility WeakContainer (not served by any registry): a set of weakly held items.
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class c<T> implements Iterable<T> {
    private final Map<T, Boolean> mItems = Collections.synchronizedMap(new WeakHashMap<T, Boolean>());

    public void a(T item) { mItems.put(item, Boolean.TRUE); }

    public void b(T item) { mItems.remove(item); }

    @Override
    public Iterator<T> iterator() {
        List<T> items;
        synchronized (mItems) {
            items = new ArrayList<>(mItems.keySet());
        }
        return items.iterator();
    }
}
