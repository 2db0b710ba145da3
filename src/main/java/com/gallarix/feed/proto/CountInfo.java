/*
 * Holds one optional 32-bit integer as a protobuf nano message. A presence bit records whether the
 * integer was set, so writeTo, computeSerializedSize and mergeFrom agree on whether field 1 goes
 * on the wire.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CountInfo extends MessageNano {
    private int count;
    /**
     * Bit 1 records that count was read, and a count of zero is still written when this bit is
     * set.
     */
    private int presenceBits;

    public CountInfo() {
        clear();
    }

    public CountInfo clear() {
        this.presenceBits = 0;
        this.count = 0;
        // -1 marks the cached serialized size as not yet computed, so the next size query runs
        // computeSerializedSize again.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.presenceBits & 1) != 0) {
            output.writeInt32(1, this.count);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.presenceBits & 1) != 0) {
            return size + CodedOutputByteBufferNano.computeInt32Size(1, this.count);
        }
        return size;
    }

    @Override
    public CountInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 with varint wire type (1 << 3 | 0); any other tag is skipped as
            // unknown.
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.count = input.readInt32();
                this.presenceBits |= 1;
            }
        }
    }
}
