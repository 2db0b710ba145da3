package io.flutter.plugins;

import com.android.plugin.monitor.MonitorPlugin;
import com.bytedance.android.alog.AlogPlugin;
import com.bytedance.flutter.plugin.image.ImagePlugin;
import com.bytedance.flutter.plugin.network.NetworkPlugin;
import com.bytedance.flutter.wschannel.WsChannelPlugin;
import com.bytedance.flutter.plugin.videoplayer.VideoPlayerPlugin;
import com.bytedance.account.AccountPlugin;
import com.gallarix.ed.webview.ed_webview.WebViewPlugin;
import com.renrazo.middleware.share.SharePlugin;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Registers the Flutter plug-ins that the app carries, each under its class name, as the Flutter tool generates it.
 */
public final class GeneratedPluginRegistrant {

    public static void registerWith(PluginRegistry registry) {
        VideoPlayerPlugin.register(registry.registrarFor("com.bytedance.flutter.plugin.videoplayer.VideoPlayerPlugin"));
        WebViewPlugin.registerWith(registry.registrarFor("com.gallarix.ed.webview.ed_webview.WebViewPlugin"));
        MonitorPlugin.registerWith(registry.registrarFor("com.android.plugin.monitor.MonitorPlugin"));
        AlogPlugin.register(registry.registrarFor("com.bytedance.android.alog.AlogPlugin"));
        ImagePlugin.register(registry.registrarFor("com.bytedance.flutter.plugin.image.ImagePlugin"));
        NetworkPlugin.register(registry.registrarFor("com.bytedance.flutter.plugin.network.NetworkPlugin"));
        WsChannelPlugin.registerWith(registry.registrarFor("com.bytedance.flutter.wschannel.WsChannelPlugin"));
        AccountPlugin.registerWith(registry.registrarFor("com.bytedance.account.AccountPlugin"));
        SharePlugin.register(registry.registrarFor("com.renrazo.middleware.share.SharePlugin"));
    }
}
