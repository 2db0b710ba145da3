/*
 * Holds a request message with three optional int32 fields, tag id, offset and count, and
 * serializes and parses it with the protobuf nano runtime. Each setter raises one presence bit (1,
 * 2 or 4) in bitField0_. writeTo and computeSerializedSize include a field only when its bit is
 * set, writing fields 1 to 3 in order, and mergeFrom sets the bits for the fields it reads. clear,
 * which the constructor calls, drops every bit and zeroes the values.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class ReqOfTagPage extends MessageNano {
    private static volatile ReqOfTagPage[] _emptyArray;
    /**
     * Presence bits are 1 for tag id, 2 for offset and 4 for count. A value of 0 with its bit set
     * is still serialized; a cleared field is omitted entirely.
     */
    private int bitField0_;
    private int tagId_;
    private int offset_;
    private int count_;

    public static ReqOfTagPage[] emptyArray() {
        // Double-checked lazy creation. The volatile field lets the unlocked check skip the lock
        // once the array exists, and InternalNano.LAZY_INIT_LOCK is shared with the other
        // messages' emptyArray methods.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfTagPage[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getTagId() {
        return tagId_;
    }

    public ReqOfTagPage setTagId(int val) {
        tagId_ = val;
        bitField0_ |= 1;
        return this;
    }

    public boolean hasTagId() {
        return (bitField0_ & 1) != 0;
    }

    public ReqOfTagPage clearTagId() {
        tagId_ = 0;
        bitField0_ = (bitField0_ & ~ 1);
        return this;
    }

    public int getOffset() {
        return offset_;
    }

    public ReqOfTagPage setOffset(int val) {
        offset_ = val;
        bitField0_ |= 2;
        return this;
    }

    public boolean hasOffset() {
        return (bitField0_ & 2) != 0;
    }

    public ReqOfTagPage clearOffset() {
        offset_ = 0;
        bitField0_ = (bitField0_ & ~ 2);
        return this;
    }

    public int getCount() {
        return count_;
    }

    public ReqOfTagPage setCount(int val) {
        count_ = val;
        bitField0_ |= 4;
        return this;
    }

    public boolean hasCount() {
        return (bitField0_ & 4) != 0;
    }

    public ReqOfTagPage clearCount() {
        count_ = 0;
        bitField0_ = (bitField0_ & ~ 4);
        return this;
    }

    public ReqOfTagPage() {clear();}

    public ReqOfTagPage clear() {
        bitField0_ = 0;
        tagId_ = 0;
        offset_ = 0;
        count_ = 0;
        // Invalidates the cached size so the next size query calls computeSerializedSize again.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if ((bitField0_ & 1) != 0) {
            output.writeInt32(1, tagId_);
        }
        if ((bitField0_ & 2) != 0) {
            output.writeInt32(2, offset_);
        }
        if ((bitField0_ & 4) != 0) {
            output.writeInt32(3, count_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // The size must match exactly what writeTo emits. Tag id 7 adds 2 bytes, while tag id -1
        // adds 11, because a negative int32 is written as a 10-byte varint.
        if ((bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, tagId_);
        }
        if ((bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, offset_);
        }
        if ((bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, count_);
        }
        return size;
    }

    @Override
    public ReqOfTagPage mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        // Loops until tag 0 (end of input) or until parseUnknownField returns false on an
        // end-group tag. Existing values are not cleared, so the call merges into the current
        // state.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            // Tags 8, 16 and 24 are fields 1, 2 and 3 with the varint wire type. A field seen
            // twice keeps its last value.
            if (tag == 8) {
                tagId_ = input.readInt32();
                bitField0_ |= 1;
            } else if (tag == 16) {
                offset_ = input.readInt32();
                bitField0_ |= 2;
            } else if (tag == 24) {
                count_ = input.readInt32();
                bitField0_ |= 4;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    public static ReqOfTagPage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a whole array into a new instance and throws InvalidProtocolBufferNanoException
        // if the bytes are malformed.
        return MessageNano.mergeFrom(new ReqOfTagPage(), data);
    }

    public static ReqOfTagPage parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return new ReqOfTagPage().mergeFrom(input);
    }
}
