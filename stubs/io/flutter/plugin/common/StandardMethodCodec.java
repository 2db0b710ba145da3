// Stand-in for the Flutter v1 embedding (not served by any registry): the codec of method calls and their replies.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

/**
 * A call is the method name followed by the arguments, both as StandardMessageCodec values. A reply
 * is an envelope: byte 0 then the result, or byte 1 then code, message and details. "Not
 * implemented" is no envelope at all (a null buffer).
 */
public class StandardMethodCodec {

    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    private static final byte SUCCESS = 0;
    private static final byte ERROR = 1;

    private final StandardMessageCodec messageCodec = StandardMessageCodec.INSTANCE;

    public ByteBuffer encodeMethodCall(MethodCall call) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        messageCodec.writeValue(out, call.method);
        messageCodec.writeValue(out, call.arguments);
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    /**
     * Reads from the buffer's position without moving it.
     */
    public MethodCall decodeMethodCall(ByteBuffer message) {
        ByteBuffer buffer = message.duplicate();
        Object method = messageCodec.readValue(buffer);
        Object arguments = messageCodec.readValue(buffer);
        if (!(method instanceof String) || buffer.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new MethodCall((String) method, arguments);
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(SUCCESS);
        DataOutputStream out = new DataOutputStream(bytes);
        messageCodec.writeValue(out, result);
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(ERROR);
        DataOutputStream out = new DataOutputStream(bytes);
        messageCodec.writeValue(out, errorCode);
        messageCodec.writeValue(out, errorMessage);
        messageCodec.writeValue(out, errorDetails);
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    /**
     * Gives the result of a success envelope, throws FlutterException for an error envelope. Reads
     * from the buffer's position without moving it; the caller checks for a null (not implemented)
     * reply first.
     */
    public Object decodeEnvelope(ByteBuffer envelope) {
        ByteBuffer buffer = envelope.duplicate();
        byte flag = buffer.get();
        if (flag == SUCCESS) {
            Object result = messageCodec.readValue(buffer);
            if (!buffer.hasRemaining()) {
                return result;
            }
        } else if (flag == ERROR) {
            Object code = messageCodec.readValue(buffer);
            Object message = messageCodec.readValue(buffer);
            Object details = messageCodec.readValue(buffer);
            if (code instanceof String && (message == null || message instanceof String)
                    && !buffer.hasRemaining()) {
                throw new FlutterException((String) code, (String) message, details);
            }
        }
        throw new IllegalArgumentException("Envelope corrupted");
    }
}
