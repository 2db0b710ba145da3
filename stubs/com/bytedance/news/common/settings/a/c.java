// Stand-in for the settings SDK's instance creator (not served by any registry).
package com.bytedance.news.common.settings.a;

public interface c {
    <T> T a(Class<T> clazz);
}
