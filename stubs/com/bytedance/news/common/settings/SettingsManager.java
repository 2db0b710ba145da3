// Stand-in for the settings SDK's manager (not served by any registry): fetches the settings through the request service of the app's SettingsConfigProvider, keeps them, hands them to the settings classes it builds and to its listeners.
package com.bytedance.news.common.settings;

import com.bytedance.news.common.service.manager.d;
import com.bytedance.news.common.settings.a.a;
import com.bytedance.news.common.settings.a.e;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.bytedance.news.common.settings.api.c;
import com.bytedance.news.common.settings.api.h;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingsManager {
    private static final List<f> sListeners = new CopyOnWriteArrayList<>();
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /** Registers a listener of fetched settings. */
    public static void a(f listener, boolean mainThread) {
        sListeners.add(listener);
    }

    /** Fetches now when asked to, else only once the update interval (or after a failure, the retry interval) is over. */
    public static void a(boolean immediately) {
        b_2 config = config();
        e cache = e.a(config.context);
        if (!immediately && System.currentTimeMillis() < cache.b()) {
            return;
        }
        cache.a(Long.MAX_VALUE);
        sExecutor.execute(() -> {
            c response = config.requestService.a();
            cache.a(System.currentTimeMillis() + (response.a ? config.updateInterval : config.retryInterval));
            if (!response.a) {
                return;
            }
            cache.a(response.b, response.d);
            for (f listener : sListeners) {
                listener.a(response.b);
            }
        });
    }

    /** The generated implementation of a settings interface, over its own store and the settings fetched last. */
    @SuppressWarnings("unchecked")
    public static <T> T obtain(Class<T> clazz) {
        config();
        try {
            h storage = new h(a.b().getSharedPreferences(clazz.getAnnotation(Settings.class).a(), 0));
            Object settings = Class.forName(clazz.getName() + "$$Impl", true, clazz.getClassLoader())
                    .getConstructor(h.class).newInstance(storage);
            if (settings instanceof com.bytedance.news.common.settings.api.annotation.ISettings) {
                ((com.bytedance.news.common.settings.api.annotation.ISettings) settings).updateSettings(null);
            }
            return (T) settings;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static b_2 config() {
        b_2 config = d.a(SettingsConfigProvider.class).getConfig();
        a.a(config.context);
        return config;
    }
}
