// Stand-in for the Flutter v1 embedding (not served by any registry): the byte channel between the platform and the Flutter side.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Carries encoded messages by channel name. A null message or reply means "nothing".
 */
public interface BinaryMessenger {

    void send(String channel, ByteBuffer message);

    /**
     * The reply from the Flutter side reaches callback; it gets null when nobody answers.
     */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /**
     * A null handler removes the one registered for the channel.
     */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
