// Stand-in for the settings SDK's manager (not served by any registry): keeps its listeners; there is no settings server to fetch from.
package com.bytedance.news.common.settings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class e {
    private static final List<f> sListeners = new CopyOnWriteArrayList<>();

    public static void a(f listener, boolean mainThread) { sListeners.add(listener); }

    public static void a(boolean immediately) { }
}
