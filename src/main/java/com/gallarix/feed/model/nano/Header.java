/*
 * A protocol buffer message carrying four strings and one number: title, description, image URL
 * and color code as fields 1 to 4, and an int32 item count as field 5. Each field owns one
 * presence bit in bitField0_, from 0x01 for title up to 0x10 for item count. Setters set the bit,
 * clear methods restore the default and drop the bit, and clear resets every field at once.
 * writeTo and computeSerializedSize go through the fields in field-number order under the same bit
 * tests, and mergeFrom reads them back by wire tag, so a new field needs a bit, a write, a size
 * term and a case in all three.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Header extends MessageNano {

    private static volatile Header[] _emptyArray;

    public static Header[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Header[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * The string fields are never null: clear fills them with "" and each setter rejects null.
     */
    private java.lang.String title_;
    private java.lang.String description_;
    private java.lang.String imageUrl_;
    private java.lang.String colorCode_;
    private int itemCount_;
    /**
     * Holds all five presence bits. Only the low five bits, 0x01 through 0x10, are used.
     */
    private int bitField0_;

    // string field
    public java.lang.String getTitle() {
        return title_;
    }

    public Header setTitle(java.lang.String value) {
        // Throwing here keeps the title non-null, which writeTo and computeStringSize rely on.
        if (value == null) {
            throw new java.lang.NullPointerException();
        }
        title_ = value;
        bitField0_ |= 0x00000001;
        return this;
    }

    public boolean hasTitle() {
        return (bitField0_ & 0x00000001) != 0;
    }

    public Header clearTitle() {
        title_ = "";
        bitField0_ &= ~0x00000001;
        return this;
    }


    // string field
    public java.lang.String getDescription() {
        return description_;
    }

    public Header setDescription(java.lang.String value) {
        if (value == null) {
            throw new java.lang.NullPointerException();
        }
        description_ = value;
        bitField0_ |= 0x00000002;
        return this;
    }

    public boolean hasDescription() {
        return (bitField0_ & 0x00000002) != 0;
    }

    public Header clearDescription() {
        description_ = "";
        bitField0_ &= ~0x00000002;
        return this;
    }


    // string field
    public java.lang.String getImageUrl() {
        return imageUrl_;
    }

    public Header setImageUrl(java.lang.String value) {
        if (value == null) {
            throw new java.lang.NullPointerException();
        }
        imageUrl_ = value;
        // Bit 0x04 marks the image URL as present. The bit, not the string's content, decides
        // whether field 3 is written, so setting "" still emits it.
        bitField0_ |= 0x00000004;
        return this;
    }

    public boolean hasImageUrl() {
        return (bitField0_ & 0x00000004) != 0;
    }

    public Header clearImageUrl() {
        imageUrl_ = "";
        bitField0_ &= ~0x00000004;
        return this;
    }


    // string field
    public java.lang.String getColorCode() {
        return colorCode_;
    }

    public Header setColorCode(java.lang.String value) {
        if (value == null) {
            throw new java.lang.NullPointerException();
        }
        colorCode_ = value;
        bitField0_ |= 0x00000008;
        return this;
    }

    public boolean hasColorCode() {
        return (bitField0_ & 0x00000008) != 0;
    }

    public Header clearColorCode() {
        colorCode_ = "";
        bitField0_ &= ~0x00000008;
        return this;
    }


    // int32 field
    public int getItemCount() {
        return itemCount_;
    }

    /**
     * Negative counts are accepted. Under protobuf varint encoding, a negative int32 takes ten
     * bytes on the wire.
     */
    public Header setItemCount(int value) {
        itemCount_ = value;
        bitField0_ |= 0x00000010;
        return this;
    }

    public boolean hasItemCount() {
        return (bitField0_ & 0x00000010) != 0;
    }

    public Header clearItemCount() {
        itemCount_ = 0;
        bitField0_ &= ~0x00000010;
        return this;
    }


    public Header() {
        clear();
    }

    /**
     * Resets every field and all presence bits at once, so a reused instance writes no fields
     * until new values are set.
     */
    public Header clear() {
        title_ = "";
        description_ = "";
        imageUrl_ = "";
        colorCode_ = "";
        itemCount_ = 0;
        bitField0_ = 0;
        // The value -1 makes the base class recompute the size the next time it is asked.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if ((bitField0_ & 0x00000001) != 0) {
            output.writeString(1, title_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            output.writeString(2, description_);
        }
        if ((bitField0_ & 0x00000004) != 0) {
            output.writeString(3, imageUrl_);
        }
        if ((bitField0_ & 0x00000008) != 0) {
            output.writeString(4, colorCode_);
        }
        if ((bitField0_ & 0x00000010) != 0) {
            output.writeInt32(5, itemCount_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each term mirrors the matching condition in writeTo, so the computed size and the
        // written bytes agree.
        if ((bitField0_ & 0x00000001) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(1, title_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(2, description_);
        }
        if ((bitField0_ & 0x00000004) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(3, imageUrl_);
        }
        if ((bitField0_ & 0x00000008) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(4, colorCode_);
        }
        if ((bitField0_ & 0x00000010) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(5, itemCount_);
        }
        return size;
    }

    @Override
    public Header mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 once the input is exhausted, which ends the parse.
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped. A false return stops parsing and keeps what was
                    // already read.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tags are (field << 3) | wire type. String fields 1 to 4 use the length-delimited
                // type 2, which gives tags 10, 18, 26 and 34.
                case 10: {
                    title_ = input.readString();
                    bitField0_ |= 0x00000001;
                    break;
                }
                case 18: {
                    description_ = input.readString();
                    bitField0_ |= 0x00000002;
                    break;
                }
                case 26: {
                    imageUrl_ = input.readString();
                    bitField0_ |= 0x00000004;
                    break;
                }
                case 34: {
                    colorCode_ = input.readString();
                    bitField0_ |= 0x00000008;
                    break;
                }
                // Field 5 is a varint, so its tag is (5 << 3) | 0 = 40. A repeated occurrence
                // overwrites the earlier count.
                case 40: {
                    itemCount_ = input.readInt32();
                    bitField0_ |= 0x00000010;
                    break;
                }
            }
        }
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferNanoException.
     */
    public static Header parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Header(), data);
    }

    public static Header parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new Header().mergeFrom(input);
    }
}
