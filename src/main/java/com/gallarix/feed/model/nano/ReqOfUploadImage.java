/*
 * Defines a message with one optional bytes field, whose presence is tracked by bit 0x1 of
 * bitField0_. Set and clear operations update the bit, writeTo and computeSerializedSize include
 * the field only when the bit is set, and mergeFrom fills it from tag 10 while skipping other
 * fields.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfUploadImage extends MessageNano {

    private static volatile ReqOfUploadImage[] _emptyArray;
    public static ReqOfUploadImage[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfUploadImage[0];
                }
            }
        }
        return _emptyArray;
    }

    private int bitField0_;

    private byte[] uploadFile_;
    public byte[] getUploadFile() {
        return uploadFile_;
    }
    /**
     * Stores the caller's array reference itself, and getUploadFile returns that same reference.
     * Changes made to the array after this call show up in what is serialised.
     */
    public ReqOfUploadImage setUploadFile(byte[] value) {
        if (value == null) {
            throw new NullPointerException();
        }
        uploadFile_ = value;
        bitField0_ |= 0x1;
        return this;
    }
    public boolean hasUploadFile() {
        return (bitField0_ & 0x1) != 0;
    }
    public ReqOfUploadImage clearUploadFile() {
        // Resets to the shared WireFormatNano.EMPTY_BYTES constant, so the getter never returns
        // null after clearing.
        uploadFile_ = WireFormatNano.EMPTY_BYTES;
        bitField0_ = (bitField0_ & ~0x1);
        return this;
    }

    public ReqOfUploadImage() {
        clear();
    }

    public ReqOfUploadImage clear() {
        bitField0_ = 0;
        uploadFile_ = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Gated on the bit, not the length, so an explicitly set empty array is still written as
        // field 1 with length 0.
        if ((bitField0_ & 0x1) != 0) {
            output.writeBytes(1, uploadFile_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // A set field costs its tag byte, the length varint and the data. For example, 300 bytes
        // gives 1 + 2 + 300 = 303.
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputByteBufferNano
                    .computeBytesSize(1, uploadFile_);
        }
        return size;
    }

    @Override
    public ReqOfUploadImage mergeFrom(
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
                // Tag 10 is field 1, length-delimited. A later occurrence replaces the earlier
                // bytes instead of concatenating them.
                case 10: {
                    uploadFile_ = input.readBytes();
                    bitField0_ |= 0x1;
                    break;
                }
            }
        }
    }

    public static ReqOfUploadImage parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReqOfUploadImage(), data);
    }

    public static ReqOfUploadImage parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new ReqOfUploadImage().mergeFrom(input);
    }
}
