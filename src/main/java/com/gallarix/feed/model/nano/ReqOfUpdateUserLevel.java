/*
 * Defines a message with a single optional int field, whose presence is tracked by bit 0x1 of
 * bitField0_. The setter sets the bit and clearUserLevel removes it, while writeTo and
 * computeSerializedSize emit and count the field only when the bit is set. mergeFrom sets the
 * field and bit from tag 8 and skips everything else.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfUpdateUserLevel extends MessageNano {

    private static volatile ReqOfUpdateUserLevel[] _emptyArray;
    public static ReqOfUpdateUserLevel[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfUpdateUserLevel[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Only bit 0x1 is used. It records whether userLevel_ was set, so an explicit 0 is still
     * written.
     */
    private int bitField0_;

    private int userLevel_;
    public int getUserLevel() {
        return userLevel_;
    }
    public ReqOfUpdateUserLevel setUserLevel(int value) {
        userLevel_ = value;
        bitField0_ |= 0x1;
        return this;
    }
    public boolean hasUserLevel() {
        return (bitField0_ & 0x1) != 0;
    }
    /**
     * Drops the bit as well as the value, so a cleared level is omitted from the output rather
     * than written as 0.
     */
    public ReqOfUpdateUserLevel clearUserLevel() {
        userLevel_ = 0;
        bitField0_ = (bitField0_ & ~0x1);
        return this;
    }

    public ReqOfUpdateUserLevel() {
        clear();
    }

    public ReqOfUpdateUserLevel clear() {
        bitField0_ = 0;
        userLevel_ = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if ((bitField0_ & 0x1) != 0) {
            output.writeInt32(1, userLevel_);
        }
        super.writeTo(output);
    }

    /**
     * A worked size: userLevel_ 5 with the bit set gives 1 tag byte plus 1 varint byte, 2 in all.
     * A negative value such as -1 is sign-extended to a 10-byte varint, giving 11.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, userLevel_);
        }
        return size;
    }

    @Override
    public ReqOfUpdateUserLevel mergeFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1 with varint wire type. Any int32 is accepted, and a later
                // occurrence overwrites an earlier one.
                case 8: {
                    userLevel_ = input.readInt32();
                    bitField0_ |= 0x1;
                    break;
                }
            }
        }
    }

    public static ReqOfUpdateUserLevel parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReqOfUpdateUserLevel(), data);
    }

    public static ReqOfUpdateUserLevel parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new ReqOfUpdateUserLevel().mergeFrom(input);
    }
}
