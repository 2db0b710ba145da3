/*
 * Encodes and decodes a two-field protobuf nano response: an int32 error code (field 1) and a
 * string error text (field 2). Presence of each is kept in bitField0_ as bits 1 and 2. Setters set
 * those bits, clear methods reset them, and mergeFrom sets them as it reads. writeTo and
 * computeSerializedSize emit only the fields whose bit is on, using identical tests.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 上报观看历史，回参
 * 返回结果
 */
public final class RespOfPlayAdd extends MessageNano {
    private static volatile RespOfPlayAdd[] _emptyArray;
    /**
     * Presence bits: 1 is errNo_ and 2 is errTips_. A value explicitly set to 0 or "" is still
     * written because the bit, not the value, decides.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;

    public static RespOfPlayAdd[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfPlayAdd[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfPlayAdd() {
        clear();
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfPlayAdd setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfPlayAdd clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1, so only the errNo_ bit drops. errNo_ is also zeroed, so getErrNo returns 0
        // after clearing.
        this.bitField0_ &= -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfPlayAdd setErrTips(String errTips) {
        // Null is refused so that writeTo can always encode errTips_; clearErrTips is the way to
        // unset it.
        if (errTips == null) {
            throw new NullPointerException();
        }
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public RespOfPlayAdd clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public RespOfPlayAdd clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        // -1 marks the cached size as stale, so a later size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt32(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeString(2, this.errTips_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        // The errTips_ size is added only under the same bit test writeTo uses, which keeps the
        // counted bytes equal to the written ones.
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.errTips_) : computeSerializedSize;
    }

    public RespOfPlayAdd mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            // A tag of 0 means the input has no more fields.
            if (readTag == 0) {
                return this;
            }
            // 8 is field 1 as a varint, (1 << 3) | 0.
            if (readTag == 8) {
                this.errNo_ = codedInputByteBufferNano.readInt32();
                this.bitField0_ |= 1;
            } else if (readTag != 18) {
                if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    return this;
                }
            } else {
                this.errTips_ = codedInputByteBufferNano.readString();
                this.bitField0_ |= 2;
            }
        }
    }

    /**
     * Decodes a whole byte array into a new instance; bad input raises
     * InvalidProtocolBufferNanoException.
     */
    public static RespOfPlayAdd parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespOfPlayAdd(), data);
    }

    public static RespOfPlayAdd parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new RespOfPlayAdd().mergeFrom(codedInputByteBufferNano);
    }
}
