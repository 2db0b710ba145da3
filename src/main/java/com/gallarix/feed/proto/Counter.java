/*
 * Protobuf nano message holding one optional int32 count as field 1. The count is written and
 * sized only after readFrom has decoded it and set presence bit 1; any other field in the input is
 * skipped.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Counter extends MessageNano {
    // bit flags marking which optional fields are set
    private int presence;
    private int count;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((presence & 1) != 0) {
            output.writeInt32(1, count);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presence & 1) != 0) {
            // A count of 300 costs 3 bytes here: one tag byte and two varint bytes. A negative
            // count is sign-extended and takes ten value bytes.
            size += CodedOutputByteBufferNano.computeInt32Size(1, count);
        }
        return size;
    }

    public Counter readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint. A later occurrence overwrites the earlier value.
                case 8:
                    count = input.readInt32();
                    presence |= 1;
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
