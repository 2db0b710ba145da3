package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Start of every answer of the vocabulary API: an error code (field 1, presence bit 1) that the
 * server sets only when the request failed, and a message (field 2). Each answer adds its own
 * fields from 3 on. The answers are only read on this side.
 */
public abstract class BaseResponse extends MessageNano {
    private int error;
    private String message = "";
    private int presenceBits;

    @Override
    public BaseResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.error = input.readInt32();
                this.presenceBits |= 1;
            } else if (tag == 18) {
                this.message = input.readString();
            } else if (!mergeField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Reads one field of the answer itself; false ends the message, as parseUnknownField does.
     */
    protected boolean mergeField(CodedInputByteBufferNano input, int tag) throws IOException {
        return WireFormatNano.parseUnknownField(input, tag);
    }

    public boolean hasError() {
        return (this.presenceBits & 1) != 0;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Reads one element of a repeated message field into message and returns array with it
     * appended.
     */
    static <T extends MessageNano> T[] append(T[] array, CodedInputByteBufferNano input, T message) throws IOException {
        input.readMessage(message);
        T[] grown = Arrays.copyOf(array, array.length + 1);
        grown[array.length] = message;
        return grown;
    }
}
