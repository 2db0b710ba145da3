/*
 * Holds a commit response carrying only an error code (field 1) and error text (field 2), and
 * converts it to and from protobuf wire format through the nano runtime. Bits 1 and 2 of
 * bitField0_ record which of the two was set or parsed. writeTo and computeSerializedSize include
 * a field only when its bit is up, and mergeFrom skips every other tag.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespOfHomeworkCommit extends MessageNano {
    /**
     * Shared zero-length array, made lazily by emptyArray under the runtime lock.
     */
    private static volatile RespOfHomeworkCommit[] _emptyArray;
    private int bitField0_;
    private int errNo_;
    private String errTips_;

    public static RespOfHomeworkCommit[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfHomeworkCommit[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    /**
     * Setting 0 still marks field 1 present, so it is written out.
     */
    public RespOfHomeworkCommit setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfHomeworkCommit clearErrNo() {
        this.errNo_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    /**
     * Rejects null with NullPointerException before changing anything; an empty string still
     * counts as present.
     */
    public RespOfHomeworkCommit setErrTips(String errTips) {
        if (errTips != null) {
            this.errTips_ = errTips;
            this.bitField0_ |= 2;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    /**
     * -3 is ~2, so only the errTips_ bit is lowered.
     */
    public RespOfHomeworkCommit clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public RespOfHomeworkCommit() {
        clear();
    }

    /**
     * Lowers both bits and sets cachedSize to -1 so a size measured earlier is not reused.
     */
    public RespOfHomeworkCommit clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt32(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeString(2, this.errTips_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        return (this.bitField0_ & 2) != 0 ? size + CodedOutputByteBufferNano.computeStringSize(2, this.errTips_) : size;
    }

    @Override
    public RespOfHomeworkCommit mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int tag = codedInputByteBufferNano.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                        return this;
                    }
                } else {
                    this.errTips_ = codedInputByteBufferNano.readString();
                    this.bitField0_ |= 2;
                }
            } else {
                this.errNo_ = codedInputByteBufferNano.readInt32();
                this.bitField0_ |= 1;
            }
        }
    }

    /**
     * Malformed bytes fail with InvalidProtocolBufferNanoException.
     */
    public static RespOfHomeworkCommit parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespOfHomeworkCommit(), data);
    }

    public static RespOfHomeworkCommit parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new RespOfHomeworkCommit().mergeFrom(codedInputByteBufferNano);
    }
}
