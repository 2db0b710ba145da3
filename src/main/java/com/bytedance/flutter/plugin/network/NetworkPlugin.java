/*
 * Bridges the "tt_network" channel to the NetworkService registered in ServiceRegistry under
 * "protocol_network". Each call looks the service up; when it is missing, the first such call on
 * this plugin instance tries once, under a lock, to create DefaultNetworkFactory by reflection and
 * register it, and a call that still has no service gets notImplemented. Each supported method
 * checks its required string arguments, copies the channel arguments into a NetworkRequest whose
 * callback returns the service's map to Dart, and hands it to the matching service method. Missing
 * arguments produce a successful reply carrying code -1 and errMsg.
 */
package com.bytedance.flutter.plugin.network;

import android.content.Context;
import android.text.TextUtils;

import com.valneren.flutter.networkprotocol.NetworkRequest;
import com.valneren.flutter.networkprotocol.NetworkService;
import com.valneren.flutter.registry.ObjectFactory;
import com.valneren.flutter.registry.ServiceRegistry;
import com.valneren.flutter.commonprotocol.CommonCallback;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkPlugin implements MethodChannel.MethodCallHandler {
    private Context appContext;

    public NetworkPlugin(Context context) {
        // Only the application context is stored; it is what the reflective factory constructor
        // receives.
        appContext = context.getApplicationContext();
    }

    /**
     * Per instance and set to true before the reflective attempt, never reset, so this plugin
     * tries the default factory at most once even if that attempt fails.
     */
    private volatile boolean mNotExit = false;

    public static void register(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "tt_network");
        channel.setMethodCallHandler(new NetworkPlugin(registrar.context()));
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        // Looked up on every call, so a service the app registers under this key is used whenever
        // present and the default is loaded only while the key is empty.
        NetworkService networkService = (NetworkService) ServiceRegistry.getInstance().get("protocol_network");
        //only perform once
        if (networkService == null) {
            synchronized (this) {
                if (!mNotExit) {
                    mNotExit = true;
                    // load the default implementation
                    try {
                        Class clazz = Class.forName("com.valneren.flutter.defaultnetwork.DefaultNetworkFactory");
                        Constructor constructor = clazz.getConstructor(Context.class);
                        //创建实现对象
                        ObjectFactory factory = (ObjectFactory) constructor.newInstance(appContext);
                        ServiceRegistry.getInstance().register("protocol_network", factory);
                        //重新获取实现类
                        networkService = (NetworkService) ServiceRegistry.getInstance().get("protocol_network");
                    } catch (Exception e) {
                        // Any failure here, such as the class or its Context constructor not being
                        // found, the constructor throwing or the object not being an
                        // ObjectFactory, is printed and leaves networkService null.
                        e.printStackTrace();
                    }
                }
            }
        }

        // Also reached on later calls after the single attempt has been used up without a service.
        if (networkService == null) {
            result.notImplemented();
            return;
        }

        if (call.method.equals("send")) {
            String method = call.argument("method");
            String url = call.argument("url");
            // Both url and method must be non-empty; headers and body are optional and reach the
            // builder as null when absent.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
                sendError(result, "url or text can not be empty");
                return;
            }
            Map headers = call.argument("headers");
            // A Dart Uint8List arrives through the standard codec as byte[].
            byte[] body = call.argument("body");
            networkService.send(NetworkRequest.builder().method(method).url(url)
                    .body(body)
                    .headers(headers)
                    .callback(new CommonCallback() {
                        @Override
                        public void onResult(Map map) {
                            result.success(map);
                        }
                    }).build());
        } else if (call.method.equals("downloadFile")) {
            String url = call.argument("url");
            String fileName = call.argument("fileName");
            // downloadFile needs url and fileName; path and headers may be null.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
                sendError(result, "url or fileName can not be empty");
                return;
            }

            Map headers = call.argument("headers");
            String path = call.argument("path");
            networkService.downloadFile(NetworkRequest.builder().callback(new CommonCallback() {
                        @Override
                        public void onResult(Map map) {
                            result.success(map);
                        }
                    }).path(path)
                    .headers(headers).fileName(fileName).url(url).build());

        } else if (call.method.equals("getFilePath")) {
            String path = call.argument("path");
            String fileName = call.argument("fileName");
            // getFilePath checks fileName and path only, since it sends no url.
            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(path)) {
                sendError(result, "fileName or path can not be empty");
                return;
            }
            networkService.getFilePath(NetworkRequest.builder().fileName(fileName)
                    .path(path).callback(new CommonCallback() {
                        @Override
                        public void onResult(Map map) {
                            result.success(map);
                        }
                    }).build());
        } else if (call.method.equals("postMultiPart")) {
            String url = call.argument("url");
            if (TextUtils.isEmpty(url)) {
                sendError(result, "url can not be empty");
                return;
            }
            Map queryMap = call.argument("queryMap");
            Map headers = call.argument("headers");
            // timeout must be sent as a Dart double: an integer would be decoded as Integer and
            // this assignment would throw ClassCastException; a missing timeout stays null.
            Double timeout = call.argument("timeout");
            // These unchecked casts do not inspect the elements; each list is null when its
            // argument is omitted.
            List<Map<String, String>> stringParts = (List<Map<String, String>>) call.argument("stringParts");
            List<Map<String, Object>> binaryParts = (List<Map<String, Object>>) call.argument("binaryParts");
            List<Map<String, String>> fileParts = (List<Map<String, String>>) call.argument("fileParts");

            // The builder maps stringParts to formParams, binaryParts to multipartParams,
            // fileParts to fileParams and queryMap to queryParams.
            networkService.postMultiPart(NetworkRequest.builder().callback(new CommonCallback() {
                        @Override
                        public void onResult(Map map) {
                            result.success(map);
                        }
                    }).url(url)
                    .timeout(timeout)
                    .headers(headers)
                    .queryParams(queryMap)
                    .formParams(stringParts).multipartParams(binaryParts).fileParams(fileParts).build());
        } else if (call.method.equals("getCommonParams")) {
            // getCommonParams takes no arguments; the request carries only the callback.
            networkService.getCommonParams(NetworkRequest.builder().
                    callback(new CommonCallback() {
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
     * Same reply shape as a service result, so Dart must check code: e.g. a send without url
     * replies {code: -1, errMsg: "url or text can not be empty"}.
     */
    private void sendError(MethodChannel.Result result, String errMsg) {
        Map<String, Object> response = new HashMap<>();
        response.put("code", -1);
        response.put("errMsg", errMsg);
        result.success(response);
    }

}
