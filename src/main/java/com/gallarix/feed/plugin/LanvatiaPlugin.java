/*
 * Forwards Flutter calls on the "lanvatia" channel to the shared EngineManager.INSTANCE, so all
 * engine state lives there and not in the plugin. Calls that must reply pass the Result to
 * anonymous listeners, which answer later from engine callbacks instead of inside
 * handleMethodCall.
 */
package com.gallarix.feed.plugin;

import com.lanvatia.core.OnLaunchProcessListener;
import com.gallarix.base.speech.EngineManager;
import com.ss.android.agilelogger.ALog;
import com.ss.android.common.app.permission.g;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the "lanvatia" channel to EngineManager.INSTANCE. Only reqRecordPermission and start send
 * a reply; prepare, stop and destroy send nothing back.
 */
public class LanvatiaPlugin extends BaseMethodCallHandler {

    public static void register(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "lanvatia");
        channel.setMethodCallHandler(new LanvatiaPlugin());
    }

    @Override
    public void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        // The constant string is put first in each comparison, so a null method name falls through
        // to notImplemented instead of throwing.
        if ("prepare".equals(call.method)) {
            prepareEngine();
        } else if ("reqRecordPermission".equals(call.method)) {
            requestRecordPermission(call, result);
        } else if ("start".equals(call.method)) {
            startRecording(call, result);
        } else if ("stop".equals(call.method)) {
            stopRecording();
        } else if ("destroy".equals(call.method)) {
            destroyEngine();
        }  else {
            result.notImplemented();
        }
    }

    private void prepareEngine() {
        ALog.b("LanvatiaPlugin", "prepare()---");
        EngineManager.INSTANCE.warmUp();
    }

    private void stopRecording() {
        ALog.b("LanvatiaPlugin", "stop()---");
        EngineManager.INSTANCE.stopRecording();
    }

    private void destroyEngine() {
        ALog.b("LanvatiaPlugin", "destroy()---");
        EngineManager.INSTANCE.scheduleRelease();
    }

    private void requestRecordPermission(MethodCall call, MethodChannel.Result result) {
        ALog.b("LanvatiaPlugin", "reqRecordPermission()---");
        // A denial is answered as false rather than as an error. The reason string given to
        // onDenied is logged nowhere and is not returned.
        EngineManager.INSTANCE.requestRecordPermission(new g() {
            @Override
            public void onGranted() {
                ALog.b("LanvatiaPlugin", "reqRecordPermission()---:onGranted");
                result.success(true);
            }

            @Override
            public void onDenied(String s) {
                ALog.b("LanvatiaPlugin", "reqRecordPermission()---:onDenied");
                result.success(false);
            }
        });
    }

    private void startRecording(MethodCall call, MethodChannel.Result result) {
        String content = call.argument("content");
        ALog.b("LanvatiaPlugin", content);
        // The reply is sent from onAfterLaunch or onError. onBeforeLaunch and onRealTimeVolume send
        // nothing.
        EngineManager.INSTANCE.startRecording(content, new OnLaunchProcessListener() {
            @Override
            public void onBeforeLaunch(long timeMillis) {

            }

            @Override
            public void onAfterLaunch(int resultCode, com.lanvatia.cube.output.Reply reply, com.lanvatia.cube.output.ResultHolder resultHolder) {
                // If reply or resultHolder is null, this callback sends no reply. The Dart call
                // then completes only if onError fires.
                if (reply != null && resultHolder != null) {
                    JSONObject localResult = new JSONObject();
                    try {
                        ALog.b("LanvatiaPlugin", reply.getJson());
                        // Only the "result" object of the reply JSON is kept, serialised again, so
                        // Dart receives a JSON string nested inside another one. For example,
                        // {"result":{"text":"hi"}} gives jsonResult "{\"text\":\"hi\"}". If
                        // parsing fails or "result" is missing, the exception is printed and the
                        // partial object is still sent, without one or both keys.
                        localResult.put("jsonResult", new JSONObject(reply.getJson()).getJSONObject("result").toString());
                        localResult.put("recordFile", resultHolder.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    result.success(localResult.toString());
                }
            }

            @Override
            public void onError(int errorCode, com.lanvatia.cube.util.errorcode.ErrorCodes.ErrorInfo errorMessage) {
                // The numeric code is sent as the Flutter error code string. The message is
                // String.valueOf of the ErrorInfo, so it is "null" when none is given.
                result.error(String.valueOf(errorCode), String.valueOf(errorMessage), null);
            }

            @Override
            public void onRealTimeVolume(double per) {

            }
        });
    }
}
