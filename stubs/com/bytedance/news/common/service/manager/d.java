// Stand-in for the news-common service manager (not served by any registry): the first implementation of an interface that the class path names in META-INF/services, or null.
package com.bytedance.news.common.service.manager;

import java.util.Iterator;
import java.util.ServiceLoader;

public class d {
    public static <T> T a(Class<T> clazz) {
        Iterator<T> services = ServiceLoader.load(clazz, clazz.getClassLoader()).iterator();
        return services.hasNext() ? services.next() : null;
    }
}
