/*
 * Holds a web item-detail response and converts it to and from protobuf nano bytes. Three string
 * and integer fields (error number, error tip, play URL) record their presence in bitField0_ bits
 * 1, 2 and 4. The embedded itemDetail and itemShare messages count as present when they are
 * non-null. Field numbers do not follow the bit order: the play URL is field 5 but uses bit 4, and
 * it is written after the two message fields 3 and 4. mergeFrom reads fields in any order and
 * merges repeated message fields into the existing objects.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespOfWebItemDetail extends MessageNano {
    /**
     * Shared zero-length array, built once on first request using a volatile double check under
     * the library lock.
     */
    private static volatile RespOfWebItemDetail[] _emptyArray;
    /**
     * Presence flags: 1 is errNo_, 2 is errTips_ and 4 is playUrl_. Setting the tip and the URL
     * gives 2 | 4 = 6.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    /**
     * Field 3. It is absent when null, and clear() sets it back to null.
     */
    public ItemDetail itemDetail;
    /**
     * Field 4, with the same null-means-absent rule as itemDetail.
     */
    public ItemShare itemShare;
    private String playUrl_;

    public static RespOfWebItemDetail[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfWebItemDetail[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfWebItemDetail setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ = 1 | this.bitField0_;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfWebItemDetail clearErrNo() {
        this.errNo_ = 0;
        this.bitField0_ = this.bitField0_ & -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfWebItemDetail setErrTips(String errTips) {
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

    public RespOfWebItemDetail clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ = this.bitField0_ & -3;
        return this;
    }

    public String getPlayUrl() {
        return this.playUrl_;
    }

    public RespOfWebItemDetail setPlayUrl(String playUrl) {
        // Null is rejected, so getPlayUrl returns either a set value or the empty string from
        // clear(). An empty URL that was set is still written, because bit 4 is on.
        if (playUrl == null) {
            throw new NullPointerException();
        }
        this.playUrl_ = playUrl;
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasPlayUrl() {
        return (this.bitField0_ & 4) != 0;
    }

    public RespOfWebItemDetail clearPlayUrl() {
        this.playUrl_ = "";
        // -5 keeps every bit except 4, so only the play URL flag is dropped. A mask of 7 becomes
        // 3.
        this.bitField0_ = this.bitField0_ & -5;
        return this;
    }

    public RespOfWebItemDetail() {
        clear();
    }

    public RespOfWebItemDetail clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.itemDetail = null;
        this.itemShare = null;
        this.playUrl_ = "";
        // -1 marks the cached size stale so it is computed again on the next query.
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
        // The message fields are written in field order between the tip (field 2) and the play URL
        // (field 5). This keeps the output in ascending field numbers.
        if (this.itemDetail != null) {
            codedOutputByteBufferNano.writeMessage(3, this.itemDetail);
        }
        if (this.itemShare != null) {
            codedOutputByteBufferNano.writeMessage(4, this.itemShare);
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeString(5, this.playUrl_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        if (this.itemDetail != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, this.itemDetail);
        }
        if (this.itemShare != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, this.itemShare);
        }
        if ((this.bitField0_ & 4) != 0) {
            // Returning here equals adding the URL size and falling through to the final return.
            return computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(5, this.playUrl_);
        }
        return computeSerializedSize;
    }

    public RespOfWebItemDetail mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // 8 is field 1 as a varint and 18 is field 2 as a string. 26 and 34 are fields 3
                // and 4 as embedded messages. 42 is field 5, which here is a single string rather
                // than a repeated list.
                if (readTag != 8) {
                    if (readTag != 18) {
                        if (readTag != 26) {
                            if (readTag != 34) {
                                if (readTag != 42) {
                                    // Other tags are skipped. An end-group tag returns false and
                                    // ends this message.
                                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                                        break;
                                    }
                                } else {
                                    // A later field-5 entry replaces an earlier one, because each
                                    // read simply overwrites playUrl_.
                                    this.playUrl_ = codedInputByteBufferNano.readString();
                                    this.bitField0_ |= 4;
                                }
                            } else {
                                // An existing itemShare is kept and merged into, so repeated
                                // field-4 data adds to one object instead of replacing it.
                                if (this.itemShare == null) {
                                    this.itemShare = new ItemShare();
                                }
                                codedInputByteBufferNano.readMessage(this.itemShare);
                            }
                        } else {
                            // Creates itemDetail only when absent. Otherwise readMessage merges
                            // the new field-3 bytes into the current instance.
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
                break;
            }
        }
        return this;
    }

    public static RespOfWebItemDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Builds a new instance from a full byte array. Malformed input raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfWebItemDetail(), data);
    }

    public static RespOfWebItemDetail parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new RespOfWebItemDetail().mergeFrom(codedInputByteBufferNano);
    }
}
