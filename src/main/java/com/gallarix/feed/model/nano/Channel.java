/*
 * A protocol buffer message for a channel, with an int64 id as field 1 and a string name as field
 * 2, each with its own presence bit in bitField0_ (0x1 and 0x2). Setters set the bit, and clear
 * methods reset the value and drop the bit. writeTo and computeSerializedSize emit only fields
 * whose bit is set, so a field set to its default value is still written. mergeFrom fills the
 * fields from their wire tags and skips unknown ones.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Channel extends MessageNano {

    private static volatile Channel[] _emptyArray;

    public static Channel[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Channel[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Never null: clear starts it as "" and setName rejects null.
     */
    private java.lang.String name_;
    private long id_;
    private int bitField0_;

    // int64 field
    public long getId() {
        return id_;
    }

    public Channel setId(long value) {
        id_ = value;
        // Example: setId(0) still marks the field as present, so field 1 is written with the value
        // 0.
        bitField0_ |= 0x00000001;
        return this;
    }

    public boolean hasId() {
        return (bitField0_ & 0x00000001) != 0;
    }

    public Channel clearId() {
        id_ = 0L;
        bitField0_ &= ~0x00000001;
        return this;
    }


    // string field
    public java.lang.String getName() {
        return name_;
    }

    public Channel setName(java.lang.String value) {
        // Null is rejected here so writeTo and computeStringSize can encode the string without
        // their own null check.
        if (value == null) {
            throw new java.lang.NullPointerException();
        }
        name_ = value;
        bitField0_ |= 0x00000002;
        return this;
    }

    public boolean hasName() {
        return (bitField0_ & 0x00000002) != 0;
    }

    public Channel clearName() {
        // Resets the name to "" rather than null, so getName keeps returning a non-null value.
        name_ = "";
        bitField0_ &= ~0x00000002;
        return this;
    }


    public Channel() {
        clear();
    }

    public Channel clear() {
        id_ = 0L;
        name_ = "";
        bitField0_ = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if ((bitField0_ & 0x00000001) != 0) {
            output.writeInt64(1, id_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            output.writeString(2, name_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // The size must follow the same bit tests as writeTo. Otherwise the size cached by the
        // base class would not match the bytes actually written.
        if ((bitField0_ & 0x00000001) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt64Size(1, id_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(2, name_);
        }
        return size;
    }

    @Override
    public Channel mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown tags are skipped. A false return stops parsing and keeps the fields
                    // already read.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1 as a varint, (1 << 3) | 0. Tag 18 is field 2 as
                // length-delimited, (2 << 3) | 2.
                case 8: {
                    id_ = input.readInt64();
                    bitField0_ |= 0x00000001;
                    break;
                }
                case 18: {
                    // If the name occurs more than once, the later value overwrites the earlier
                    // one.
                    name_ = input.readString();
                    bitField0_ |= 0x00000002;
                    break;
                }
            }
        }
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferNanoException.
     */
    public static Channel parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Channel(), data);
    }

    public static Channel parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new Channel().mergeFrom(input);
    }
}
