// Stand-in for the Flutter v1 embedding (not served by any registry): a named channel of event streams.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * The Flutter side opens the stream with method call "listen" and closes it with "cancel" (both
 * answered with a success or error envelope). Events go to the Flutter side as success or error
 * envelopes; the end of the stream as a null message.
 */
public final class EventChannel {

    private final BinaryMessenger messenger;
    private final String name;
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * A null handler unregisters the channel.
     */
    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingStreamRequestHandler(handler));
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private final class IncomingStreamRequestHandler implements BinaryMessenger.BinaryMessageHandler {

        private final StreamHandler handler;
        private volatile EventSinkImpl activeSink;

        IncomingStreamRequestHandler(StreamHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
            MethodCall call = codec.decodeMethodCall(message);
            if ("listen".equals(call.method)) {
                onListen(call.arguments, reply);
            } else if ("cancel".equals(call.method)) {
                onCancel(call.arguments, reply);
            } else {
                reply.reply(null);
            }
        }

        /**
         * A second listen first cancels the stream that is open.
         */
        private void onListen(Object arguments, BinaryMessenger.BinaryReply reply) {
            if (activeSink != null) {
                activeSink = null;
                try {
                    handler.onCancel(null);
                } catch (RuntimeException ignored) {
                }
            }
            EventSinkImpl sink = new EventSinkImpl();
            activeSink = sink;
            try {
                handler.onListen(arguments, sink);
                reply.reply(codec.encodeSuccessEnvelope(null));
            } catch (RuntimeException e) {
                activeSink = null;
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        }

        private void onCancel(Object arguments, BinaryMessenger.BinaryReply reply) {
            if (activeSink == null) {
                reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
                return;
            }
            activeSink = null;
            try {
                handler.onCancel(arguments);
                reply.reply(codec.encodeSuccessEnvelope(null));
            } catch (RuntimeException e) {
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        }

        /**
         * Sends only while it is the open stream's sink and the stream has not ended.
         */
        private final class EventSinkImpl implements EventSink {

            private volatile boolean ended;

            @Override
            public void success(Object event) {
                if (ended || activeSink != this) {
                    return;
                }
                messenger.send(name, codec.encodeSuccessEnvelope(event));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (ended || activeSink != this) {
                    return;
                }
                messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
            }

            @Override
            public void endOfStream() {
                if (ended || activeSink != this) {
                    return;
                }
                ended = true;
                messenger.send(name, null);
            }
        }
    }
}
