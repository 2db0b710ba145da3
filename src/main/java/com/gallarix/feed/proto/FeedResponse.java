/*
 * Wraps an optional nested Payload (field 1) and an optional integer code (field 2) as a protobuf
 * nano message, with parseFrom building one from bytes. hasCode reads the presence bit that
 * mergeFrom sets. Since getCode returns 0 both when code is absent and when it was sent as 0,
 * callers must use hasCode to tell the two apart.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FeedResponse extends MessageNano {
    private static volatile FeedResponse[] _emptyArray;

    public static FeedResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FeedResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public Payload payload;
    private int code;
    /**
     * Only bit 1 is used, for code; payload counts as present when non-null.
     */
    private int presenceBits;

    public FeedResponse() {
        clear();
    }

    public FeedResponse clear() {
        this.presenceBits = 0;
        this.payload = null;
        this.code = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.payload != null) {
            output.writeMessage(1, this.payload);
        }
        if ((this.presenceBits & 1) != 0) {
            output.writeInt32(2, this.code);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.payload != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.payload);
        }
        if ((this.presenceBits & 1) != 0) {
            return size + CodedOutputByteBufferNano.computeInt32Size(2, this.code);
        }
        return size;
    }

    @Override
    public FeedResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1, length-delimited (1 << 3 | 2), and tag 16 is field 2 as a varint
            // (2 << 3 | 0).
            if (tag != 10) {
                if (tag != 16) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.code = input.readInt32();
                    this.presenceBits |= 1;
                }
            } else {
                // A second payload record is merged into the existing Payload rather than
                // replacing it.
                if (this.payload == null) {
                    this.payload = new Payload();
                }
                input.readMessage(this.payload);
            }
        }
    }

    public int getCode() {
        return this.code;
    }

    public boolean hasCode() {
        return (this.presenceBits & 1) != 0;
    }

    /**
     * Parses a fresh instance from the whole array; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static FeedResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FeedResponse(), data);
    }
}
