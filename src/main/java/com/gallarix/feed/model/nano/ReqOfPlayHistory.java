/*
 * Request message carrying two optional int32 fields, offset (field 1) and count (field 2),
 * serialized with protobuf nano. bitField0_ holds one presence bit for each, 1 for offset and 2
 * for count. writeTo and computeSerializedSize emit a field only when its bit is set, and
 * mergeFrom sets the bit for each field it reads. clear(), run by the constructor, zeroes both
 * values and both bits.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfPlayHistory extends MessageNano {
    private static volatile ReqOfPlayHistory[] _emptyArray;
    private int bitField0_;
    private int count_;
    private int offset_;

    /**
     * Lazily builds one zero-length array, checking for null again under
     * InternalNano.LAZY_INIT_LOCK so racing first calls allocate once.
     */
    public static ReqOfPlayHistory[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfPlayHistory[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getOffset() {
        return this.offset_;
    }

    public ReqOfPlayHistory setOffset(int offset) {
        // Any value, including 0, marks offset present, so it is written even though it equals the
        // default.
        this.offset_ = offset;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasOffset() {
        return (this.bitField0_ & 1) != 0;
    }

    public ReqOfPlayHistory clearOffset() {
        this.offset_ = 0;
        // -2 is ~1, leaving count's bit 2 untouched.
        this.bitField0_ &= -2;
        return this;
    }

    public int getCount() {
        return this.count_;
    }

    public ReqOfPlayHistory setCount(int count) {
        // Presence bit 2 is independent of offset's bit; each field can be set or cleared alone.
        this.count_ = count;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasCount() {
        return (this.bitField0_ & 2) != 0;
    }

    public ReqOfPlayHistory clearCount() {
        this.count_ = 0;
        // -3 is ~2, dropping only count's presence bit.
        this.bitField0_ &= -3;
        return this;
    }

    public ReqOfPlayHistory() {
        clear();
    }

    public ReqOfPlayHistory clear() {
        this.bitField0_ = 0;
        this.offset_ = 0;
        this.count_ = 0;
        // -1 tells MessageNano that the cached size must be recomputed.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            // int32 values are written as varints, so a negative offset takes ten bytes.
            codedOutputByteBufferNano.writeInt32(1, this.offset_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeInt32(2, this.count_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    protected int computeSerializedSize() {
        // Sums the same fields writeTo emits; e.g. offset 0 and count 20, both set, take 2 bytes
        // each (one tag byte, one value byte), 4 in all plus the base class's share.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.offset_);
        }
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(2, this.count_) : computeSerializedSize;
    }

    public ReqOfPlayHistory mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Tag 8 is field 1 and 16 is field 2, both varint; other tags are skipped, and tag
                // 0 ends the loop.
                if (readTag == 8) {
                    this.offset_ = codedInputByteBufferNano.readInt32();
                    this.bitField0_ |= 1;
                } else if (readTag == 16) {
                    this.count_ = codedInputByteBufferNano.readInt32();
                    this.bitField0_ |= 2;
                } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    break;
                }
            } else {
                break;
            }
        }
        return this;
    }

    public static ReqOfPlayHistory parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a complete byte array into a new instance; bad data raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new ReqOfPlayHistory(), data);
    }

    public static ReqOfPlayHistory parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        // Reads from the stream's current position until end of input or a stop tag.
        return new ReqOfPlayHistory().mergeFrom(codedInputByteBufferNano);
    }
}
