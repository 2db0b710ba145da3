/*
 * Request message whose only content is an optional group id string, field 1, read and written in
 * protobuf nano format. Presence is kept in bit 1 of bitField0_, which setGroupId turns on,
 * clearGroupId turns off, and writeTo, computeSerializedSize and mergeFrom consult or update. A
 * fresh instance is reset by clear() in its constructor, so the id starts as "" and unset.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfItemInfo extends MessageNano {
    private static volatile ReqOfItemInfo[] _emptyArray;
    private int bitField0_;
    private String groupId_;

    /**
     * Double-checked lazy creation of a single zero-length array; the volatile field lets callers
     * outside the lock see it once assigned.
     */
    public static ReqOfItemInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfItemInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getGroupId() {
        return this.groupId_;
    }

    public ReqOfItemInfo setGroupId(String groupId) {
        // Refuses null instead of storing it; use clearGroupId() to remove the value.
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

    public ReqOfItemInfo clearGroupId() {
        this.groupId_ = "";
        // -2 is ~1, clearing only the presence bit so writeTo skips the field.
        this.bitField0_ &= -2;
        return this;
    }

    public ReqOfItemInfo() {
        clear();
    }

    public ReqOfItemInfo clear() {
        this.bitField0_ = 0;
        this.groupId_ = "";
        // -1 means no serialized size is cached yet.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Written whenever the bit is set, even if the id is the empty string.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.groupId_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // Kept in step with writeTo: the string's size counts only when bit 1 is set.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(1, this.groupId_) : computeSerializedSize;
    }

    public ReqOfItemInfo mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Tag 10 is field 1, wire type 2 (length-delimited); other tags are skipped, and
                // the loop ends at tag 0 or when parseUnknownField returns false.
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

    public static ReqOfItemInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReqOfItemInfo(), data);
    }

    public static ReqOfItemInfo parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        // Continues from the stream's current position until end of input or a stop tag.
        return new ReqOfItemInfo().mergeFrom(codedInputByteBufferNano);
    }
}
