/*
 * Answers Flutter calls on the "tt_image" channel by forwarding them to the ImageProtocol that
 * ImageProtocolLoader returns for the application context. Each call resolves the protocol first
 * and replies notImplemented when none is available. fetchImage and getScale each check one string
 * argument, then build an ImageParam whose callback returns the protocol's map to Dart, so the
 * reply is sent whenever the protocol calls back. Empty arguments are reported as a successful
 * reply with code -1 and errMsg, not as a channel error.
 */
package com.bytedance.flutter.plugin.image;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.flutter.imageprotocol.ImageParam;
import com.bytedance.flutter.imageprotocol.ImageProtocol;
import com.valneren.flutter.commonprotocol.CommonCallback;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

public class ImagePlugin implements MethodChannel.MethodCallHandler {
    private Context appContext;
    private boolean initialized;

    public static void register(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "tt_image");
        channel.setMethodCallHandler(new ImagePlugin(registrar));
    }

    private ImagePlugin(PluginRegistry.Registrar registrar) {
        initOnce(registrar);
        // Kept as the application context and passed to ImageProtocolLoader on every call.
        appContext = registrar.context().getApplicationContext();
    }

    private void initOnce(PluginRegistry.Registrar registrar) {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        // Resolved per call, so a protocol registered after startup is still found; only the first
        // miss in the process tries the default factory.
        ImageProtocol protocol = ImageProtocolLoader.getProtocol(appContext);
        if (protocol == null) {
            result.notImplemented();
            return;
        }
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("fetchImage")) {
            String url = call.argument("url");
            if (TextUtils.isEmpty(url)) {
                sendError(result, "url is empty");
                return;
            }
            protocol.fetchImage(new ImageParam.Builder().
                    url(url).
                    result(new CommonCallback() {
                        @Override
                        public void onResult(Map map) {
                            result.success(map);
                        }
                    }).build());
        } else if (call.method.equals("getScale")) {
            String name = call.argument("name");
            if (TextUtils.isEmpty(name)) {
                sendError(result, "name is empty");
                return;
            }
            // getScale sends the name as drawableName and leaves url unset.
            protocol.getScale(new ImageParam.Builder().
                    drawableName(name).result(new CommonCallback() {
                @Override
                public void onResult(Map map) {
                    result.success(map);
                }
            }).build());
        } else {
            result.notImplemented();
        }
    }

    /**
     * Dart must inspect the code field: e.g. an empty url replies {code: -1, errMsg: "url is
     * empty"}.
     */
    private void sendError(MethodChannel.Result result, String errMsg) {
        Map<String, Object> response = new HashMap<>();
        response.put("code", -1);
        response.put("errMsg", errMsg);
        result.success(response);
    }
}
