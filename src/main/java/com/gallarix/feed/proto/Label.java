/*
 * Protobuf nano message with an optional int32 level (field 1) and a string text (field 2),
 * tracked by presence bits 1 and 2. The constructor calls clear, so text starts as an empty string
 * rather than null. readFrom sets a bit for each decoded field, and writeTo and
 * computeSerializedSize include only flagged fields. emptyArray hands out one shared zero-length
 * array.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Label extends MessageNano {
    private static volatile Label[] cache;
    // bit flags marking which optional fields are set
    private int presence;
    private int level;
    private String text;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFrom(input);
    }

    /**
     * Double-checked locking on the library's shared lazy-init lock. The volatile cache field
     * makes the created array visible to other threads.
     */
    public static Label[] emptyArray() {
        if (cache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cache == null) {
                    cache = new Label[0];
                }
            }
        }
        return cache;
    }

    public Label() {
        clear();
    }

    public Label clear() {
        presence = 0;
        level = 0;
        text = "";
        // -1 marks the cached size as stale, so it is computed again on the next request.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((presence & 1) != 0) {
            output.writeInt32(1, level);
        }
        if ((presence & 2) != 0) {
            output.writeString(2, text);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presence & 1) != 0) {
            // Tests the same bit as writeTo. A level of 5 costs 2 bytes: one tag byte and one
            // value byte.
            size += CodedOutputByteBufferNano.computeInt32Size(1, level);
        }
        if ((presence & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, text);
        }
        return size;
    }

    public Label readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 0 means the input has ended. Tag 8 is level as a varint, and tag 18 is text,
            // length-delimited.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    level = input.readInt32();
                    presence |= 1;
                    break;
                case 18:
                    text = input.readString();
                    presence |= 2;
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
