/*
 * Carries a single optional group-id string and converts it to and from the protobuf wire format
 * with the nano runtime. setGroupId stores the id and raises bit 1 of bitField0_, and that bit
 * alone decides whether writeTo and computeSerializedSize include field 1. mergeFrom raises the
 * bit on reading tag 10. clear, called by the constructor, empties the id and drops the bit.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class ReqOfWebPlayAdd extends MessageNano {
    private static volatile ReqOfWebPlayAdd[] _emptyArray;
    /**
     * Bit 1 marks the group id as present; with the bit unset, the message serializes to no bytes
     * of its own.
     */
    private int bitField0_;
    private String groupId_;

    public static ReqOfWebPlayAdd[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfWebPlayAdd[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getGroupId() {
        return groupId_;
    }

    public ReqOfWebPlayAdd setGroupId(String val) {
        // A null id raises NullPointerException and leaves the message unchanged.
        if (val == null) throw new NullPointerException();
        groupId_ = val;
        bitField0_ |= 1;
        return this;
    }

    public boolean hasGroupId() {
        return (bitField0_ & 1) != 0;
    }

    public ReqOfWebPlayAdd clearGroupId() {
        groupId_ = "";
        bitField0_ = (bitField0_ & ~ 1);
        return this;
    }

    public ReqOfWebPlayAdd() {clear();}

    public ReqOfWebPlayAdd clear() {
        bitField0_ = 0;
        groupId_ = "";
        // Forces the next size query to run computeSerializedSize again instead of reusing a
        // cached value.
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
            // Sizing mirrors writeTo exactly. A 30-character ASCII id gives 1 + 1 + 30 = 32 bytes;
            // at 128 UTF-8 bytes or more, the length varint grows to 2 bytes.
            size += CodedOutputByteBufferNano.computeStringSize(1, groupId_);
        }
        return size;
    }

    @Override
    public ReqOfWebPlayAdd mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        // Stops at end of input or at an end-group tag. Without tag 10 in the input, the group id
        // keeps its current value, because nothing is cleared first.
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

    public static ReqOfWebPlayAdd parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a whole array into a fresh instance; malformed input raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new ReqOfWebPlayAdd(), data);
    }

    public static ReqOfWebPlayAdd parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return new ReqOfWebPlayAdd().mergeFrom(input);
    }
}
