/*
 * Request message with an optional keyword string (field 1) and two optional int32 fields, offset
 * (field 2) and count (field 3), converted to and from protobuf nano bytes. Each field has its own
 * bit in bitField0_: 1 for keyword, 2 for offset and 4 for count. writeTo and
 * computeSerializedSize include a field only when its bit is on, and mergeFrom turns the bit on
 * for each field it reads. clear(), called by the constructor, resets all three values to defaults
 * and all bits to off.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfSearch extends MessageNano {
    private static volatile ReqOfSearch[] _emptyArray;
    private int bitField0_;
    private int count_;
    private String keyword_;
    private int offset_;

    /**
     * One zero-length array, created on first use with a double null check around the shared
     * lazy-init lock.
     */
    public static ReqOfSearch[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfSearch[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getKeyword() {
        return this.keyword_;
    }

    public ReqOfSearch setKeyword(String keyword) {
        // Null is rejected; use clearKeyword() to unset the keyword.
        if (keyword == null) {
            throw new NullPointerException();
        }
        this.keyword_ = keyword;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasKeyword() {
        return (this.bitField0_ & 1) != 0;
    }

    public ReqOfSearch clearKeyword() {
        this.keyword_ = "";
        // -2 is ~1, clearing only the keyword bit and keeping offset and count.
        this.bitField0_ &= -2;
        return this;
    }

    public int getOffset() {
        return this.offset_;
    }

    public ReqOfSearch setOffset(int offset) {
        // Even 0 sets bit 2, so an explicit zero offset is sent.
        this.offset_ = offset;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasOffset() {
        return (this.bitField0_ & 2) != 0;
    }

    public ReqOfSearch clearOffset() {
        this.offset_ = 0;
        // -3 is ~2, removing just offset's presence.
        this.bitField0_ &= -3;
        return this;
    }

    public int getCount() {
        return this.count_;
    }

    public ReqOfSearch setCount(int count) {
        this.count_ = count;
        // Count uses the third bit, value 4.
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasCount() {
        return (this.bitField0_ & 4) != 0;
    }

    public ReqOfSearch clearCount() {
        this.count_ = 0;
        this.bitField0_ &= -5;
        // -5 is ~4, clearing only count's bit.
        return this;
    }

    public ReqOfSearch() {
        clear();
    }

    public ReqOfSearch clear() {
        this.bitField0_ = 0;
        this.keyword_ = "";
        this.offset_ = 0;
        this.count_ = 0;
        // -1 marks the cached serialized size as not yet computed.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Fields are written in field-number order, 1 then 2 then 3.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.keyword_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeInt32(2, this.offset_);
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeInt32(3, this.count_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    protected int computeSerializedSize() {
        // Mirrors writeTo field by field; e.g. keyword "ab" and count 10 set, offset unset: the
        // keyword takes 4 bytes (tag, length, two chars) and count 2 (tag, value), 6 in all.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.keyword_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.offset_);
        }
        return (this.bitField0_ & 4) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(3, this.count_) : computeSerializedSize;
    }

    public ReqOfSearch mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // 10 is field 1 length-delimited, 16 is field 2 varint and 24 is field 3 varint; a
                // repeated field overwrites the earlier value.
                if (readTag == 10) {
                    this.keyword_ = codedInputByteBufferNano.readString();
                    this.bitField0_ |= 1;
                } else if (readTag == 16) {
                    this.offset_ = codedInputByteBufferNano.readInt32();
                    this.bitField0_ |= 2;
                } else if (readTag == 24) {
                    this.count_ = codedInputByteBufferNano.readInt32();
                    this.bitField0_ |= 4;
                } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    break;
                }
            } else {
                break;
            }
        }
        return this;
    }

    public static ReqOfSearch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a full byte array into a fresh instance, raising
        // InvalidProtocolBufferNanoException on malformed data.
        return MessageNano.mergeFrom(new ReqOfSearch(), data);
    }

    public static ReqOfSearch parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        // Parses from the stream's current position until end of input or a stop tag.
        return new ReqOfSearch().mergeFrom(codedInputByteBufferNano);
    }
}
