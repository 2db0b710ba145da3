// Stand-in for the app's web-socket channel server (its hosts are not reachable from here): a WebSocket server on 127.0.0.1 (OkHttp's WebSocket on each accepted socket) that keeps each message in the Store and relays it, with its log id, to every connection open.
package com.gallarix.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/** Frames are JSON texts (service, method, seq_id, log_id, headers, payload_type, payload_encoding, payload in base64). */
final class WsRelay {
    private final Store store;
    private final ServerSocket server;
    private final Set<WebSocket> open = new CopyOnWriteArraySet<>();

    WsRelay(Store store) throws IOException {
        this.store = store;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    String url() {
        return "ws://127.0.0.1:" + server.getLocalPort() + "/ws/";
    }

    private void serve(Socket socket) {
        try {
            BufferedSource source = Okio.buffer(Okio.source(socket));
            BufferedSink sink = Okio.buffer(Okio.sink(socket));
            String key = null;
            source.readUtf8LineStrict();
            for (String line = source.readUtf8LineStrict(); !line.isEmpty(); line = source.readUtf8LineStrict()) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(18).trim();
                }
            }
            if (key == null) {
                sink.writeUtf8("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n").flush();
                socket.close();
                return;
            }
            sink.writeUtf8("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + ByteString.encodeUtf8(key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").sha1().base64() + "\r\n\r\n").flush();
            RealWebSocket webSocket = new RealWebSocket(new Request.Builder().url(url().replaceFirst("ws", "http")).build(),
                    new Relay(), new SecureRandom(), 0);
            webSocket.initReaderAndWriter("relay", new RealWebSocket.Streams(false, source, sink) {
                @Override
                public void close() throws IOException {
                    socket.close();
                }
            });
            open.add(webSocket);
            webSocket.loopReader();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final class Relay extends WebSocketListener {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            message.addProperty("log_id", store.addChannelMessage(message));
            for (WebSocket to : open) {
                to.send(message.toString());
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            open.remove(webSocket);
            webSocket.close(code, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
            open.remove(webSocket);
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "local-backend-ws");
        thread.setDaemon(true);
        thread.start();
    }
}
