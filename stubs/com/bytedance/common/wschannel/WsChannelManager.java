// Stand-in for the WsChannel SDK (not served by any registry): each registered channel is an OkHttp WebSocket to its first url; messages travel as JSON text frames (payload in base64), and the listener given to init hears connection changes (state 1 open, 2 closed, 3 failed) and received messages.
package com.bytedance.common.wschannel;

import android.util.Base64;

import com.bytedance.common.wschannel.app.OnMessageReceiveListener;
import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

public class WsChannelManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Map<Integer, WebSocket> OPEN = new ConcurrentHashMap<>();
    private static final Map<Integer, WebSocket> REGISTERED = new ConcurrentHashMap<>();
    private static volatile OnMessageReceiveListener listener;

    /** The listener that hears every channel's connection changes and messages. */
    public static void init(OnMessageReceiveListener receiveListener) {
        listener = receiveListener;
    }

    public static boolean isConnected(int channelId) {
        return OPEN.containsKey(channelId);
    }

    /** Connects the channel to its first url, with its parameters in the query; a channel registered again reconnects. */
    public static void registerChannel(ChannelInfo info) {
        if (info.urls == null || info.urls.isEmpty()) {
            throw new IllegalArgumentException("no url to connect to");
        }
        final String url = info.urls.get(0);
        HttpUrl.Builder target = HttpUrl.get(url.replaceFirst("^ws", "http")).newBuilder()
                .addQueryParameter("aid", String.valueOf(info.appId))
                .addQueryParameter("fpid", String.valueOf(info.fpid))
                .addQueryParameter("device_id", info.deviceId)
                .addQueryParameter("iid", info.installId)
                .addQueryParameter("access_key", info.accessKey)
                .addQueryParameter("version_code", String.valueOf(info.appVersion));
        if (info.extraParams != null) {
            for (Map.Entry<String, String> param : info.extraParams.entrySet()) {
                target.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        unregisterChannel(info.channelId);
        final int channelId = info.channelId;
        REGISTERED.put(channelId, CLIENT.newWebSocket(new Request.Builder().url(target.build()).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                OPEN.put(channelId, webSocket);
                connectEvent(1, url, "");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                OnMessageReceiveListener receiver = listener;
                if (receiver != null) {
                    receiver.onReceiveMsg(decode(channelId, text));
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                OPEN.remove(channelId, webSocket);
                connectEvent(2, url, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                OPEN.remove(channelId, webSocket);
                connectEvent(3, url, String.valueOf(t));
            }
        }));
    }

    public static void unregisterChannel(int channelId) {
        WebSocket webSocket = REGISTERED.remove(channelId);
        if (webSocket != null) {
            OPEN.remove(channelId);
            webSocket.close(1000, "unregistered");
        }
    }

    /** Sends the message on its channel; throws when that channel is not open. */
    public static void sendPayload(WsChannelMsg msg) throws JSONException {
        WebSocket webSocket = OPEN.get(msg.getChannelId());
        if (webSocket == null) {
            throw new IllegalStateException("channel " + msg.getChannelId() + " is not connected");
        }
        JSONObject headers = new JSONObject();
        for (WsChannelMsg.MsgHeader header : msg.getMsgHeaders()) {
            headers.put(header.getKey(), header.getValue());
        }
        webSocket.send(new JSONObject().put("service", msg.getService()).put("method", msg.getMethod())
                .put("seq_id", msg.getSeqId()).put("log_id", msg.getLogId()).put("headers", headers)
                .put("payload_type", msg.getPayloadType()).put("payload_encoding", msg.getPayloadEncoding())
                .put("payload", Base64.encodeToString(msg.getPayload(), Base64.NO_WRAP)).toString());
    }

    private static WsChannelMsg decode(int channelId, String text) {
        try {
            JSONObject frame = new JSONObject(text);
            WsChannelMsg.Builder builder = WsChannelMsg.Builder.create(channelId)
                    .setService(frame.getInt("service")).setMethod(frame.getInt("method"))
                    .setSeqId(frame.optLong("seq_id")).setLogId(frame.optLong("log_id"))
                    .setPayloadType(frame.optString("payload_type")).setPayloadEncoding(frame.optString("payload_encoding"))
                    .setPayload(Base64.decode(frame.optString("payload"), Base64.NO_WRAP));
            JSONObject headers = frame.optJSONObject("headers");
            if (headers != null) {
                for (java.util.Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    builder.addHeader(key, headers.getString(key));
                }
            }
            return builder.build();
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad frame: " + text, e);
        }
    }

    private static void connectEvent(int state, String url, String error) {
        OnMessageReceiveListener receiver = listener;
        if (receiver == null) {
            return;
        }
        try {
            receiver.onReceiveConnectEvent(new ConnectEvent(state), new JSONObject().put("state", state).put("url", url).put("error", error));
        } catch (JSONException impossible) {
            throw new IllegalStateException(impossible);
        }
    }
}
