/*
 * Protobuf nano message pairing an optional int64 timestamp (field 1) with a nested EventDetail
 * message (field 2). A presence bit tracks the timestamp. The nested message counts as present
 * whenever the public detail reference is non-null, so assigning detail directly makes it
 * serialize. clear, which the constructor calls, resets both.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FeedEvent extends MessageNano {
    // bit flags marking which optional fields are set
    private int presence;
    private long timestamp;
    public EventDetail detail;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFrom(input);
    }

    public FeedEvent() {
        clear();
    }

    public FeedEvent clear() {
        presence = 0;
        // Zero is also the default, so a zero timestamp is written only once a parse has set bit
        // 1.
        timestamp = 0;
        detail = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((presence & 1) != 0) {
            output.writeInt64(1, timestamp);
        }
        // There is no presence bit for detail; null alone decides whether field 2 is written.
        if (detail != null) {
            output.writeMessage(2, detail);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presence & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, timestamp);
        }
        if (detail != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size, so changing detail's content changes this total.
            size += CodedOutputByteBufferNano.computeMessageSize(2, detail);
        }
        return size;
    }

    public FeedEvent readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    timestamp = input.readInt64();
                    presence |= 1;
                    break;
                // Tag 18 is field 2, length-delimited. A second occurrence merges into the
                // existing detail rather than replacing it.
                case 18:
                    if (detail == null) {
                        detail = new EventDetail();
                    }
                    input.readMessage(detail);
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
