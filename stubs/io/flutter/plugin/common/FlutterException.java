// Stand-in for the Flutter v1 embedding (not served by any registry): an error envelope read back from a channel.
package io.flutter.plugin.common;

/**
 * Thrown by StandardMethodCodec.decodeEnvelope for an error reply; the message is the error message.
 */
public class FlutterException extends RuntimeException {

    public final String code;
    public final Object details;

    public FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
