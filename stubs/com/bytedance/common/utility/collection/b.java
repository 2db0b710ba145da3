// Stand-in for the common utility CollectionUtils (not served by any registry).
package com.bytedance.common.utility.collection;

import java.util.Collection;

public class b {
    public static boolean a(Collection<?> c) { return c == null || c.isEmpty(); }
}
