/*
 * Bridges Flutter's method and event channels to the WsChannelManager socket SDK. Dart calls
 * "configure" to store a ChannelInfo builder, then "connect" builds and registers it;
 * "disconnect", "isConnected" and "sendPayload" all act on the stored channelId. Traffic from the
 * socket comes back through WsChannelDispatcher: onListen registers a listener that turns each
 * connection event or message into a map and pushes it to the event sink, and onCancel removes it.
 * "connect" fails until "configure" has run at least once.
 */
package com.bytedance.flutter.wschannel;

import android.util.Log;

import com.bytedance.common.wschannel.ChannelInfo;
import com.bytedance.common.wschannel.WsChannelManager;
import com.bytedance.common.wschannel.app.OnMessageReceiveListener;
import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WsChannelPlugin implements EventChannel.StreamHandler, MethodChannel.MethodCallHandler {

    /**
     * Channel used by every SDK call; stays 1 unless a configure call supplies a non-null
     * channel_id.
     */
    private int channelId = 1;
    /**
     * Set by configure and read by connect; while null, connect replies with an error.
     */
    private ChannelInfo.Builder channelInfo;
    /**
     * Listener created for the current event stream, kept so onCancel can unregister that same
     * object.
     */
    private OnMessageReceiveListener listener;

    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel methodChannel = new MethodChannel(registrar.messenger(), "plugins.flutter.io/wschannel");
        final EventChannel eventChannel = new EventChannel(registrar.messenger(), "plugins.flutter.io/wschannel.event");
        // One instance serves both channels, so configuration, channelId and the stream listener
        // are shared between method calls and events.
        final WsChannelPlugin listener = new WsChannelPlugin();
        methodChannel.setMethodCallHandler(listener);
        eventChannel.setStreamHandler(listener);
        // The socket SDK hands its connection events and messages to the dispatcher, which fans them out to the streams.
        WsChannelManager.init(WsChannelDispatcher.getInstance());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Dispatches on the method name; any other name gets notImplemented.
        if (call.method.equals("configure")) {
            configure(call, result);
        } else if (call.method.equals("connect")) {
            connect(call, result);
        } else if (call.method.equals("disconnect")) {
            disconnect(call, result);
        } else if (call.method.equals("isConnected")) {
            isConnected(call, result);
        } else if (call.method.equals("sendPayload")) {
            sendPayload(call, result);
        } else {
            result.notImplemented();
        }
    }

    private void sendPayload(MethodCall call, MethodChannel.Result result) {
        boolean success = false;
        // When the channel is not connected the arguments are not read and the reply is {"result":
        // {"success": false}}.
        if (WsChannelManager.isConnected(channelId)) {
            Map<String, Object> values = (Map<String, Object>) call.argument("message_struct");
            // service and method must arrive as integer values, since the casts unbox them.
            int service = (int) values.get("service");
            int method = (int) values.get("method");
            Object seqId = values.get("sequence_id");
            Object logId = values.get("log_id");
            final byte[] payload = (byte[]) values.get("payload");
            Log.i("BDWschannelPlugin", "payload: "+new String(payload));
            final String payloadType = (String) values.get("payload_type");
            final String payloadEncoding = (String) values.get("payload_encoding");
            final WsChannelMsg.Builder msgBuilder = WsChannelMsg.Builder.create(channelId)
                    .setService(service).setMethod(method).setPayload(payload)
                    .setPayloadType(payloadType).setPayloadEncoding(payloadEncoding);
            // Header keys and values are cast to String, so non-string entries from Dart fail
            // here.
            if (values.containsKey("headers")) {
                Map<Object, Object> headers = (Map<Object, Object>) values.get("headers");
                if (headers != null) {
                    for (Map.Entry<Object, Object> entry : headers.entrySet()) {
                        msgBuilder.addHeader((String) entry.getKey(), (String) entry.getValue());
                    }
                }
            }
            // Sequence and log ids are optional, but when present they must arrive as Long values
            // to pass the cast.
            if (seqId != null) {
                msgBuilder.setSeqId((Long) seqId);
            }
            if (logId != null) {
                msgBuilder.setLogId((Long) logId);
            }
            // Any exception from sending is caught and reported to Dart as success false rather
            // than as a channel error.
            try {
                WsChannelManager.sendPayload(msgBuilder.build());
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example reply: {"result": {"success": true}} after a send that did not throw.
        result.success(wrapResult("success", success));
    }

    private void isConnected(MethodCall call, MethodChannel.Result result) {
        // Example reply: {"result": {"isConnected": false}} when the channel is not connected.
        result.success(wrapResult("isConnected", WsChannelManager.isConnected(channelId)));
    }

    // Pairs up alternating keys and values and wraps them as {"result": {...}}.
    private HashMap<String, Object> wrapResult(Object... objects) {
        // Arguments must come in key/value pairs; ("a") alone or null throws.
        if (objects == null || objects.length % 2 != 0) {
            throw new IllegalArgumentException("objects should not be null or odd number");
        }
        int size = objects.length / 2;
        final HashMap<Object, Object> result = new HashMap<>(size);
        // For ("success", true), size is 1 and the inner map becomes {"success": true}.
        for (int i = 0; i < size; i++) {
            result.put(objects[i * 2], objects[i * 2 + 1]);
        }
        return new HashMap<String, Object>() {
            {
                put("result", result);
            }
        };
    }

    private void disconnect(MethodCall call, MethodChannel.Result result) {
        // The stored builder is kept, so connect can run again without another configure; the
        // reply is always null success.
        WsChannelManager.unregisterChannel(channelId);
        result.success(null);

    }

    private void connect(MethodCall call, MethodChannel.Result result) {
        if (channelInfo == null) {
            result.error("ChannelInfo is Null", "Please configure first.", null);
            return;
        }
        try {
            // Each connect builds a fresh ChannelInfo from the stored builder, so settings from
            // the latest configure apply.
            WsChannelManager.registerChannel(channelInfo.build());
        } catch (Exception e) {
            // Registration failures reach Dart with the exception's simple class name as the error
            // code.
            result.error(e.getClass().getSimpleName(), e.getMessage(), null);
            return;
        }
        result.success(null);

    }

    private void configure(MethodCall call, MethodChannel.Result result) {
        Map<String, Object> values = (Map<String, Object>) call.argument("configuration_struct");
        if (values == null) {
            result.error("Argument Error", "[configuration_struct] not found.", null);
            return;
        }
        String accessKey = (String) values.get("access_key");
        // app_id, fpid and app_version must be present integers, since the casts unbox them.
        int aid = (int) values.get("app_id");
        int fpid = (int) values.get("fpid");
        // String.valueOf turns a missing device_id or install_id into the text "null" instead of
        // failing.
        String did = String.valueOf(values.get("device_id"));
        String iid = String.valueOf(values.get("install_id"));
        Object sessionId = values.get("session_id");
        int appVersion = (int) values.get("app_version");
        // Without a usable channel_id the earlier value stays, which is 1 until some configure
        // sets one.
        if (values.containsKey("channel_id")) {
            Object channelIdObj = values.get("channel_id");
            if (channelIdObj != null) {
                channelId = (int) channelIdObj;
            }
        }
        Object platformObj = values.get("platform");
        Object networkState = values.get("network");
        List<String> urls = (List<String>) values.get("urls");
        // session_id, platform and network are merged into the custom params as sid, platform and
        // network_state, overwriting any entries of those names.
        Map<String, String> customParams = (Map<String, String>) values.get("custom_params");
        if (customParams == null) {
            customParams = new HashMap<>();
        }
        if (sessionId != null) {
            customParams.put("sid", (String) sessionId);
        }
        if (platformObj != null) {
            customParams.put("platform", String.valueOf(platformObj));
        }
        if (networkState != null) {
            customParams.put("network_state", String.valueOf(networkState));
        }
        // Only stored here; nothing is registered until connect, and a later configure replaces
        // the builder.
        channelInfo = ChannelInfo.Builder.create(channelId).setAppId(aid).setFpid(fpid).setDeviceId(did).setInstallId(iid).setExtraParams(customParams)
                .setAccessKey(accessKey).setAppVersion(appVersion).setUrls(urls);
        result.success(null);
    }

    @Override
    public void onListen(Object o, final EventChannel.EventSink eventSink) {
        // Each new listen creates a listener bound to this stream's sink and adds it to the shared
        // dispatcher.
        listener = createListener(eventSink);
        WsChannelDispatcher.getInstance().addListener(listener);
    }

    @Override
    public void onCancel(Object o) {
        // Passing null here is harmless, because removeListener ignores null, so a cancel without
        // a prior listen does nothing.
        WsChannelDispatcher.getInstance().removeListener(listener);
        listener = null;
    }

    private OnMessageReceiveListener createListener(final EventChannel.EventSink messageSink) {
        return new OnMessageReceiveListener() {
            @Override
            public void onReceiveConnectEvent(ConnectEvent connectEvent, JSONObject jsonObject) {
                // optInt and optString fall back to 0 and an empty string, so missing fields still
                // produce a complete event.
                final int state = jsonObject.optInt("state");
                final String url = jsonObject.optString("url");
                final String errorMessage = jsonObject.optString("error");
                sendEvent("connection_changed_event", new HashMap<String, Object>(){
                    {
                        put("connection_status", state);
                        put("connection_url", url);
                        put("connection_error", errorMessage);
                    }
                });
            }

            @Override
            public void onReceiveMsg(WsChannelMsg wsChannelMsg) {
                // Keys mirror the message_struct names used by sendPayload, so Dart reads and
                // writes messages with the same field names.
                final HashMap<String, Object> valueMap = new HashMap<>();
                valueMap.put("sequence_id", wsChannelMsg.getSeqId());
                valueMap.put("log_id", wsChannelMsg.getLogId());
                valueMap.put("service", wsChannelMsg.getService());
                valueMap.put("method", wsChannelMsg.getMethod());
                valueMap.put("payload", wsChannelMsg.getPayload());
                valueMap.put("payload_type", wsChannelMsg.getPayloadType());
                valueMap.put("payload_encoding", wsChannelMsg.getPayloadEncoding());
                List<WsChannelMsg.MsgHeader> headers = wsChannelMsg.getMsgHeaders();
                // The headers entry is added only when the message has headers; a repeated header
                // key keeps its last value.
                if (headers != null) {
                    HashMap<String, String> heads = new HashMap<>();
                    for (WsChannelMsg.MsgHeader header: headers) {
                        heads.put(header.getKey(), header.getValue());
                    }
                    valueMap.put("headers", heads);
                }
                sendEvent("receive_message_event", valueMap);
            }

            private void sendEvent(String eventName, Object data) {
                // Every event sent to Dart has the shape {"event_name": name, "value": data}, with
                // "unknown" used for a null name.
                eventName = eventName == null ? "unknown" : eventName;
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("event_name", eventName);
                eventMap.put("value", data);
                messageSink.success(eventMap);
            }
        };
    }
}
