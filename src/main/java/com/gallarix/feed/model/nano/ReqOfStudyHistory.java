/*
 * Holds a request message with two optional int32 fields, offset and count, and moves it to and
 * from the protobuf wire format through the nano runtime. The setters store a value and raise bit
 * 1 or 2 in bitField0_. writeTo and computeSerializedSize consult those bits, and mergeFrom raises
 * them while reading. The constructor calls clear, so a new instance writes nothing of its own
 * until a setter or mergeFrom runs.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class ReqOfStudyHistory extends MessageNano {
    private static volatile ReqOfStudyHistory[] _emptyArray;
    /**
     * Bit 1 marks offset as present and bit 2 marks count. Presence depends only on these bits, so
     * setOffset(0) still puts field 1 on the wire.
     */
    private int bitField0_;
    private int offset_;
    private int count_;

    public static ReqOfStudyHistory[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfStudyHistory[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getOffset() {
        return offset_;
    }

    public ReqOfStudyHistory setOffset(int val) {
        offset_ = val;
        bitField0_ |= 1;
        return this;
    }

    public boolean hasOffset() {
        return (bitField0_ & 1) != 0;
    }

    public ReqOfStudyHistory clearOffset() {
        offset_ = 0;
        bitField0_ = (bitField0_ & ~ 1);
        return this;
    }

    public int getCount() {
        return count_;
    }

    public ReqOfStudyHistory setCount(int val) {
        count_ = val;
        bitField0_ |= 2;
        return this;
    }

    public boolean hasCount() {
        return (bitField0_ & 2) != 0;
    }

    public ReqOfStudyHistory clearCount() {
        count_ = 0;
        bitField0_ = (bitField0_ & ~ 2);
        return this;
    }

    public ReqOfStudyHistory() {clear();}

    public ReqOfStudyHistory clear() {
        bitField0_ = 0;
        offset_ = 0;
        count_ = 0;
        // Forces the runtime to recompute the serialized size instead of reusing a cached one.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if ((bitField0_ & 1) != 0) {
            // Fields go out in field-number order. For example, offset 20 and count 10 take 2 + 2
            // = 4 bytes, each a one-byte tag plus a one-byte varint.
            output.writeInt32(1, offset_);
        }
        if ((bitField0_ & 2) != 0) {
            output.writeInt32(2, count_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, offset_);
        }
        if ((bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, count_);
        }
        return size;
    }

    @Override
    public ReqOfStudyHistory mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        // Stops at the end of input (tag 0) or at an end-group tag. Values already set but absent
        // from the input survive, because nothing is reset beforehand.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            // Tag 8 is field 1 and tag 16 is field 2, both with the varint wire type.
            if (tag == 8) {
                offset_ = input.readInt32();
                bitField0_ |= 1;
            } else if (tag == 16) {
                count_ = input.readInt32();
                bitField0_ |= 2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    public static ReqOfStudyHistory parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Builds a fresh instance, so no earlier state leaks in; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new ReqOfStudyHistory(), data);
    }

    public static ReqOfStudyHistory parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return new ReqOfStudyHistory().mergeFrom(input);
    }
}
