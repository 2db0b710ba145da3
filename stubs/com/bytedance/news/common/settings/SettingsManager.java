// Stand-in for the settings SDK's manager under its readable name (not served by any registry): there is no settings server and no store, so every getter answers what an empty store gives.
package com.bytedance.news.common.settings;

import java.lang.reflect.Proxy;

public class SettingsManager {
    @SuppressWarnings("unchecked")
    public static <T> T obtain(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, (proxy, method, args) -> {
            Class<?> type = method.getReturnType();
            if (type == String.class) {
                return "";
            } else if (type == boolean.class) {
                return false;
            } else if (type == int.class) {
                return 0;
            }
            return null;
        });
    }
}
