/*
 * Carries two optional 32-bit integers and one optional 64-bit integer (fields 1 to 3) as a
 * protobuf nano message, each gated by its own presence bit. mergeFrom sets the bits while
 * reading, and setWidth sets bit 1 for callers building a message. writeTo and
 * computeSerializedSize emit only the fields whose bits are set.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PlayProgress extends MessageNano {
    private int width;
    private int height;
    /**
     * Bits 1, 2 and 4 mark width, height and timestamp as present.
     */
    private int presenceBits;
    private long timestamp;

    public PlayProgress() {
        clear();
    }

    public PlayProgress clear() {
        this.presenceBits = 0;
        this.width = 0;
        this.height = 0;
        this.timestamp = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.presenceBits & 1) != 0) {
            output.writeInt32(1, this.width);
        }
        if ((this.presenceBits & 2) != 0) {
            output.writeInt32(2, this.height);
        }
        if ((this.presenceBits & 4) != 0) {
            // timestamp uses int64 varint encoding, so values beyond the 32-bit range survive the
            // round trip.
            output.writeInt64(3, this.timestamp);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.width);
        }
        if ((this.presenceBits & 2) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.height);
        }
        if ((this.presenceBits & 4) != 0) {
            return size + CodedOutputByteBufferNano.computeInt64Size(3, this.timestamp);
        }
        return size;
    }

    @Override
    public PlayProgress mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 16) {
                    // Tag 24 is field 3 as a varint (3 << 3 | 0), read with readInt64 to match the
                    // int64 write.
                    if (tag != 24) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.timestamp = input.readInt64();
                        this.presenceBits |= 4;
                    }
                } else {
                    this.height = input.readInt32();
                    this.presenceBits |= 2;
                }
            } else {
                this.width = input.readInt32();
                this.presenceBits |= 1;
            }
        }
    }

    /**
     * Setting the bit makes width serialize even when newWidth is 0, whereas on a fresh instance
     * width is omitted.
     */
    public PlayProgress setWidth(int newWidth) {
        this.width = newWidth;
        this.presenceBits |= 1;
        return this;
    }
}
