/*
 * Request message with one optional string field, group id (field 1), encoded and decoded with
 * protobuf nano. Bit 1 of bitField0_ records whether the id was set. writeTo and
 * computeSerializedSize emit the field only when that bit is on, and mergeFrom turns it on when
 * tag 10 arrives. The constructor runs clear(), so a new instance starts unset with the id "".
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfItemDetail extends MessageNano {
    private static volatile ReqOfItemDetail[] _emptyArray;
    private int bitField0_;
    private String groupId_;

    /**
     * Lazily creates one zero-length array under InternalNano.LAZY_INIT_LOCK, testing for null
     * again inside the lock so concurrent first calls allocate only once.
     */
    public static ReqOfItemDetail[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfItemDetail[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getGroupId() {
        return this.groupId_;
    }

    public ReqOfItemDetail setGroupId(String groupId) {
        // Null is rejected with NullPointerException; clearGroupId() is the way to unset the id.
        if (groupId == null) {
            throw new NullPointerException();
        }
        this.groupId_ = groupId;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasGroupId() {
        return (this.bitField0_ & 1) != 0;
    }

    public ReqOfItemDetail clearGroupId() {
        this.groupId_ = "";
        // -2 equals ~1, dropping the presence bit so the id is no longer serialized.
        this.bitField0_ &= -2;
        return this;
    }

    public ReqOfItemDetail() {
        clear();
    }

    public ReqOfItemDetail clear() {
        this.bitField0_ = 0;
        this.groupId_ = "";
        // Marks any cached serialized size as stale.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.groupId_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // Adds the tag, length prefix and UTF-8 bytes of the id only when bit 1 is set, matching
        // what writeTo emits.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(1, this.groupId_) : computeSerializedSize;
    }

    public ReqOfItemDetail mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Tag 10 is field 1 with the length-delimited wire type; 0 means end of input, and
                // other tags are skipped unless parseUnknownField returns false.
                if (readTag != 10) {
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                        break;
                    }
                } else {
                    this.groupId_ = codedInputByteBufferNano.readString();
                    this.bitField0_ |= 1;
                }
            } else {
                break;
            }
        }
        return this;
    }

    public static ReqOfItemDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a complete byte array into a new instance; malformed data surfaces as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new ReqOfItemDetail(), data);
    }

    public static ReqOfItemDetail parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new ReqOfItemDetail().mergeFrom(codedInputByteBufferNano);
    }
}
