/*
 * Wraps a single optional string field, the group id, as a protobuf nano message. setGroupId
 * stores the string and raises bit 1 in bitField0_. writeTo and computeSerializedSize write or
 * count the field only while that bit is set, and mergeFrom sets the bit when it reads tag 10. The
 * constructor runs clear, so a new instance has no field present.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class ReqOfWebItemDetail extends MessageNano {
    private static volatile ReqOfWebItemDetail[] _emptyArray;
    /**
     * Bit 1 records whether groupId_ was set or parsed; an empty string with the bit raised is
     * still written.
     */
    private int bitField0_;
    private String groupId_;

    public static ReqOfWebItemDetail[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfWebItemDetail[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getGroupId() {
        return groupId_;
    }

    public ReqOfWebItemDetail setGroupId(String val) {
        // Null is rejected up front because the string's UTF-8 bytes are needed later; use
        // clearGroupId to unset the field instead.
        if (val == null) throw new NullPointerException();
        groupId_ = val;
        bitField0_ |= 1;
        return this;
    }

    public boolean hasGroupId() {
        return (bitField0_ & 1) != 0;
    }

    public ReqOfWebItemDetail clearGroupId() {
        groupId_ = "";
        bitField0_ = (bitField0_ & ~ 1);
        return this;
    }

    public ReqOfWebItemDetail() {clear();}

    public ReqOfWebItemDetail clear() {
        bitField0_ = 0;
        groupId_ = "";
        // -1 tells the runtime that the cached serialized size must be recomputed.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if ((bitField0_ & 1) != 0) {
            output.writeString(1, groupId_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 1) != 0) {
            // Counts one tag byte, a varint length and the UTF-8 bytes. "g-42" gives 1 + 1 + 4 = 6
            // bytes, and each "é" counts as 2 bytes.
            size += CodedOutputByteBufferNano.computeStringSize(1, groupId_);
        }
        return size;
    }

    @Override
    public ReqOfWebItemDetail mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        // Reads until the input ends (tag 0) or an end-group tag. The current group id is
        // overwritten only if tag 10 appears, so merging into a filled instance keeps its value
        // otherwise.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            if (tag == 10) {
                groupId_ = input.readString();
                bitField0_ |= 1;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    public static ReqOfWebItemDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // A fresh instance guarantees that no earlier value survives; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new ReqOfWebItemDetail(), data);
    }

    public static ReqOfWebItemDetail parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return new ReqOfWebItemDetail().mergeFrom(input);
    }
}
