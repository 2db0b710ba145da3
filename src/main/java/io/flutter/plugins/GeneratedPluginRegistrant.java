package io.flutter.plugins;

import com.bytedance.account.AccountPlugin;
import com.gallarix.ed.webview.ed_webview.WebViewPlugin;
import com.renrazo.middleware.share.SharePlugin;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Registers the Flutter plug-ins that the app carries, each under its class name, as the Flutter tool generates it.
 */
public final class GeneratedPluginRegistrant {

    public static void registerWith(PluginRegistry registry) {
        WebViewPlugin.registerWith(registry.registrarFor("com.gallarix.ed.webview.ed_webview.WebViewPlugin"));
        AccountPlugin.registerWith(registry.registrarFor("com.bytedance.account.AccountPlugin"));
        SharePlugin.register(registry.registrarFor("com.renrazo.middleware.share.SharePlugin"));
    }
}
