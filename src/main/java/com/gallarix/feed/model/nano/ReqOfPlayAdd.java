/*
 * Request message carrying a single optional group id string as field 1, encoded with protobuf
 * nano. Whether the id was set lives in bit 1 of bitField0_. Serialization writes and sizes the
 * field only when that bit is on, and parsing sets the bit whenever tag 10 is read. The
 * constructor calls clear(), so an instance starts with an empty, unset id.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfPlayAdd extends MessageNano {
    private static volatile ReqOfPlayAdd[] _emptyArray;
    private int bitField0_;
    private String groupId_;

    /**
     * Returns one zero-length array created lazily; the second null check inside the shared lock
     * prevents two threads from each creating one.
     */
    public static ReqOfPlayAdd[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfPlayAdd[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getGroupId() {
        return this.groupId_;
    }

    public ReqOfPlayAdd setGroupId(String groupId) {
        // Null values are rejected; the field is unset only through clearGroupId().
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

    public ReqOfPlayAdd clearGroupId() {
        this.groupId_ = "";
        // -2 is the complement of 1, so only the presence bit goes.
        this.bitField0_ &= -2;
        return this;
    }

    public ReqOfPlayAdd() {
        clear();
    }

    public ReqOfPlayAdd clear() {
        this.bitField0_ = 0;
        this.groupId_ = "";
        // Invalidates the cached serialized size.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Presence, not content, decides output: an id set to "" is still written.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.groupId_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // Counts the id's tag, length prefix and bytes only when bit 1 is set, as writeTo does.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(1, this.groupId_) : computeSerializedSize;
    }

    public ReqOfPlayAdd mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // 10 is field 1 with the length-delimited wire type; unknown tags are skipped, and
                // tag 0 or a false return from parseUnknownField ends parsing.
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

    public static ReqOfPlayAdd parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Builds a new instance from a complete byte array, throwing
        // InvalidProtocolBufferNanoException on malformed input.
        return MessageNano.mergeFrom(new ReqOfPlayAdd(), data);
    }

    public static ReqOfPlayAdd parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new ReqOfPlayAdd().mergeFrom(codedInputByteBufferNano);
    }
}
