// Stand-in for the Flutter v1 embedding (not served by any registry): the engine side of a FlutterView, here only its messenger.
package io.flutter.view;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * There is no Dart here: a test plays the Flutter side. It calls dispatchFromFlutter to send a
 * message to the handler of a channel, and receives what the platform sends through the listener
 * given to setFlutterSideListener. Messages are encoded with StandardMethodCodec /
 * StandardMessageCodec. Delivery is synchronous, on the calling thread.
 */
public class FlutterNativeView implements BinaryMessenger {

    private final Map<String, BinaryMessageHandler> messageHandlers = new HashMap<>();
    private FlutterSideListener flutterSideListener;

    /**
     * Plays the Flutter side sending message on channel. The handler's reply reaches reply (which
     * may be null); with no handler for the channel the reply is null. A second reply to the same
     * message throws IllegalStateException.
     */
    public void dispatchFromFlutter(String channel, ByteBuffer message, final BinaryReply reply) {
        BinaryMessageHandler handler;
        synchronized (messageHandlers) {
            handler = messageHandlers.get(channel);
        }
        final AtomicBoolean done = new AtomicBoolean(false);
        BinaryReply once = new BinaryReply() {
            @Override
            public void reply(ByteBuffer answer) {
                if (done.getAndSet(true)) {
                    throw new IllegalStateException("Reply already submitted");
                }
                if (reply != null) {
                    reply.reply(answer);
                }
            }
        };
        if (handler == null) {
            once.reply(null);
            return;
        }
        handler.onMessage(message, once);
    }

    /**
     * The Flutter side's receiver of what the platform sends; null drops those messages.
     */
    public void setFlutterSideListener(FlutterSideListener listener) {
        flutterSideListener = listener;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, final BinaryReply callback) {
        FlutterSideListener listener = flutterSideListener;
        if (listener == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        listener.onMessage(channel, message, new BinaryReply() {
            @Override
            public void reply(ByteBuffer answer) {
                if (callback != null) {
                    callback.reply(answer);
                }
            }
        });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (messageHandlers) {
            if (handler == null) {
                messageHandlers.remove(channel);
            } else {
                messageHandlers.put(channel, handler);
            }
        }
    }

    /**
     * Drops every handler and the Flutter side's listener.
     */
    public void destroy() {
        synchronized (messageHandlers) {
            messageHandlers.clear();
        }
        flutterSideListener = null;
    }

    /**
     * Receives, on the Flutter side, a message the platform sent on channel; reply is never null.
     */
    public interface FlutterSideListener {
        void onMessage(String channel, ByteBuffer message, BinaryReply reply);
    }
}
