/*
 * Registers each of the app's native plugins with a Flutter plugin registry, once per registry.
 */
package com.gallarix.feed.plugin;

import io.flutter.plugin.common.PluginRegistry;

/**
 * 注册插件
 */
public class PluginsRegistrant {

    /**
     * Each plugin gets a registrar under its own key. The last two keys differ from the handler
     * class names, which matters to any code that looks them up in the registry.
     */
    public static void registerAll(PluginRegistry registry) {
        if (alreadyRegisteredWith(registry)) {
            return;
        }
        LanvatiaPlugin.register(registry.registrarFor("com.gallarix.feed.plugin.LanvatiaPlugin"));
        VersionPlugin.register(registry.registrarFor("com.gallarix.feed.plugin.VersionPlugin"));
        NotificationPlugin.register(registry.registrarFor("com.gallarix.feed.plugin.NotificationPlugin"));
        DebugPlugin.register(registry.registrarFor("com.gallarix.feed.plugin.DebugPlugin"));
        DataCenterPlugin.register(registry.registrarFor("com.gallarix.feed.plugin.DataCenterPlugin"));
        CommonPlugin.register(registry.registrarFor("com.gallarix.feed.plugin.CommonPlugin"));
        TtsPlugin.register(registry.registrarFor("com.gallarix.feed.plugin.TtsPlugin"));
        AppPermissionHandler.register(registry.registrarFor("com.gallarix.feed.plugin.AppPermissionPlugin"));
        SharedPrefsHandler.register(registry.registrarFor("com.gallarix.feed.plugin.AppSettingPlugin"));
    }

    /**
     * Claims the registrant's own class name as a plugin key on the first call, so a second
     * registerAll on the same registry finds that key and returns before any plugin is registered
     * twice.
     */
    private static boolean alreadyRegisteredWith(PluginRegistry registry) {
        final String key = PluginsRegistrant.class.getCanonicalName();
        if (registry.hasPlugin(key)) {
            return true;
        }
        registry.registrarFor(key);
        return false;
    }

}
