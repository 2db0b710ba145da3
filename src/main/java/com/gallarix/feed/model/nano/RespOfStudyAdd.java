/*
 * Holds a response with an integer error number and an error-tip string, and converts it to and
 * from the protobuf nano wire format. Each setter records that its field is present in bitField0_:
 * bit 1 for errNo_ and bit 2 for errTips_. writeTo, computeSerializedSize and mergeFrom read or
 * set the same bits, so a field is written only after it was set or parsed. The constructor calls
 * clear(), so a new instance has no bits set, a zero error number, an empty tip string and no
 * computed size.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespOfStudyAdd extends MessageNano {
    /**
     * One zero-length array shared by all callers and created only on first use. The field is
     * volatile and is checked again under the library lock, so threads racing on the first call
     * all get the same array, already fully built.
     */
    private static volatile RespOfStudyAdd[] _emptyArray;
    /**
     * Presence flags. 1 marks errNo_ and 2 marks errTips_. For example, 3 means both are set and 2
     * means only the tip is set.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;

    public static RespOfStudyAdd[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfStudyAdd[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfStudyAdd setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ = 1 | this.bitField0_;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfStudyAdd clearErrNo() {
        this.errNo_ = 0;
        // -2 is every bit except bit 1, so the AND drops only the errNo_ flag. A mask of 3 becomes
        // 2, and errTips_ stays present.
        this.bitField0_ = this.bitField0_ & -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfStudyAdd setErrTips(String errTips) {
        // Null is rejected, so getErrTips never returns null. setErrTips("") still sets bit 2 and
        // writes an empty string, while clearErrTips leaves the field off the wire.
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

    public RespOfStudyAdd clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ = this.bitField0_ & -3;
        return this;
    }

    public RespOfStudyAdd() {
        clear();
    }

    public RespOfStudyAdd clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        // -1 marks the cached size as not yet computed, so the next size query recomputes it from
        // the current fields.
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
        if ((this.bitField0_ & 2) != 0) {
            // Returning here gives the same result as adding the string size and falling through
            // to the final return.
            return computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        return computeSerializedSize;
    }

    public RespOfStudyAdd mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            // A tag is (field number << 3) | wire type. 8 is field 1 as a varint and 18 is field 2
            // as a length-delimited string. 0 means the input has ended.
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                if (readTag != 8) {
                    if (readTag != 18) {
                        // Any other tag is skipped. parseUnknownField returns false on an
                        // end-group tag, and that ends this message.
                        if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                            break;
                        }
                    } else {
                        this.errTips_ = codedInputByteBufferNano.readString();
                        this.bitField0_ |= 2;
                    }
                } else {
                    this.errNo_ = codedInputByteBufferNano.readInt32();
                    this.bitField0_ |= 1;
                }
            } else {
                break;
            }
        }
        return this;
    }

    public static RespOfStudyAdd parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespOfStudyAdd(), data);
    }

    public static RespOfStudyAdd parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new RespOfStudyAdd().mergeFrom(codedInputByteBufferNano);
    }
}
