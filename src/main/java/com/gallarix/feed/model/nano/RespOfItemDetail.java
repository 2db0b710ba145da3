/*
 * Holds an item-detail response (an error code and text plus two nested messages, an ItemDetail
 * and an ItemShare) and converts it to and from protobuf wire format through the nano runtime. The
 * two scalar fields track presence through bitField0_. The nested messages count as present when
 * non-null, so clear sets them to null, and writeTo and computeSerializedSize skip them when null.
 * mergeFrom fills the nested messages in place, creating them the first time their tag appears.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespOfItemDetail extends MessageNano {
    private static volatile RespOfItemDetail[] _emptyArray;
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    /**
     * Public field 3; null means absent, and any non-null value is written, even one with nothing
     * set.
     */
    public ItemDetail itemDetail;
    /**
     * Public field 4, with the same rule that null means absent.
     */
    public ItemShare itemShare;

    public static RespOfItemDetail[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfItemDetail[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    /**
     * Marks field 1 present even for 0.
     */
    public RespOfItemDetail setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfItemDetail clearErrNo() {
        this.errNo_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    /**
     * Null throws NullPointerException; otherwise marks field 2 present.
     */
    public RespOfItemDetail setErrTips(String errTips) {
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

    public RespOfItemDetail clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public RespOfItemDetail() {
        clear();
    }

    /**
     * Drops both nested messages by reference rather than clearing them, so instances already held
     * by callers keep their contents.
     */
    public RespOfItemDetail clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.itemDetail = null;
        this.itemShare = null;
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
        ItemDetail itemDetail2 = this.itemDetail;
        if (itemDetail2 != null) {
            codedOutputByteBufferNano.writeMessage(3, itemDetail2);
        }
        ItemShare itemShare2 = this.itemShare;
        if (itemShare2 != null) {
            codedOutputByteBufferNano.writeMessage(4, itemShare2);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        ItemDetail itemDetail2 = this.itemDetail;
        if (itemDetail2 != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, itemDetail2);
        }
        ItemShare itemShare2 = this.itemShare;
        return itemShare2 != null ? size + CodedOutputByteBufferNano.computeMessageSize(4, itemShare2) : size;
    }

    @Override
    public RespOfItemDetail mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int tag = codedInputByteBufferNano.readTag();
            if (tag != 0) {
                if (tag != 8) {
                    if (tag != 18) {
                        if (tag != 26) {
                            if (tag != 34) {
                                if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                                    return this;
                                }
                            } else {
                                // Created only when absent, so an ItemShare set by the caller
                                // before parsing receives the parsed fields.
                                if (this.itemShare == null) {
                                    this.itemShare = new ItemShare();
                                }
                                codedInputByteBufferNano.readMessage(this.itemShare);
                            }
                        } else {
                            // Same in-place merge as for itemShare: an existing ItemDetail is
                            // filled, not replaced.
                            if (this.itemDetail == null) {
                                this.itemDetail = new ItemDetail();
                            }
                            codedInputByteBufferNano.readMessage(this.itemDetail);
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
                return this;
            }
        }
    }

    /**
     * Parses a whole byte array into a fresh instance; malformed input throws
     * InvalidProtocolBufferNanoException.
     */
    public static RespOfItemDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespOfItemDetail(), data);
    }

    public static RespOfItemDetail parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new RespOfItemDetail().mergeFrom(codedInputByteBufferNano);
    }
}
