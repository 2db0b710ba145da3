/*
 * Protobuf nano message for a user profile entry carrying an int id, a name string and a selected
 * flag, with presence kept in bitField0_ bits 1, 2 and 4. Each setter stores its value and raises
 * its bit, each clear method restores the default and lowers it, and clear() resets everything,
 * which the constructor relies on. Serialization writes and sizes only the fields whose bit is
 * set. mergeFrom reads fields back and raises the same bits.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserProfile extends MessageNano {
    private static volatile UserProfile[] _emptyArray;
    private int bitField0_;
    private int id_;
    private String name_;
    private boolean selected_;

    public static UserProfile[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserProfile[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getId() {
        return this.id_;
    }

    public UserProfile setId(int value) {
        this.id_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasId() {
        return (this.bitField0_ & 1) != 0;
    }

    public UserProfile clearId() {
        this.id_ = 0;
        // -2 masks out bit 0 alone: 0b111 becomes 0b110, so name and selected stay present.
        this.bitField0_ &= -2;
        return this;
    }

    public String getName() {
        return this.name_;
    }

    public UserProfile setName(String value) {
        if (value != null) {
            this.name_ = value;
            this.bitField0_ |= 2;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasName() {
        return (this.bitField0_ & 2) != 0;
    }

    public UserProfile clearName() {
        this.name_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public boolean getSelected() {
        return this.selected_;
    }

    public UserProfile setSelected(boolean value) {
        this.selected_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasSelected() {
        return (this.bitField0_ & 4) != 0;
    }

    public UserProfile clearSelected() {
        this.selected_ = false;
        // -5 is ~4 and drops only the selected bit.
        this.bitField0_ &= -5;
        return this;
    }

    public UserProfile() {
        clear();
    }

    public UserProfile clear() {
        this.bitField0_ = 0;
        this.id_ = 0;
        this.name_ = "";
        this.selected_ = false;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.id_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.name_);
        }
        if ((this.bitField0_ & 4) != 0) {
            // Once the bit is set, the flag is written even when it is false, so hasSelected
            // survives a round trip.
            output.writeBool(3, this.selected_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.id_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name_);
        }
        if ((this.bitField0_ & 4) != 0) {
            return size + CodedOutputByteBufferNano.computeBoolSize(3, this.selected_);
        }
        return size;
    }

    public UserProfile mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint, 18 is field 2 length-delimited, and 24 is field 3 as a
            // varint ((3 << 3) | 0), matching the numbers writeTo uses.
            if (tag == 8) {
                this.id_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                // A field that repeats in the input overwrites the earlier value, so the last one
                // read wins.
                this.name_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 24) {
                this.selected_ = input.readBool();
                this.bitField0_ |= 4;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static UserProfile parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (UserProfile) MessageNano.mergeFrom(new UserProfile(), data);
    }

    public static UserProfile parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Reads until the stream ends or a stop tag, so every remaining field in the stream is
        // merged into one new profile.
        return new UserProfile().mergeFrom(input);
    }
}
