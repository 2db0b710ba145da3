/*
 * A protocol buffer message for an item cell: ItemInfo and TagInfo sub-messages as fields 1 and 2,
 * and a string cell id as field 3. A sub-message counts as present when it is non-null, while the
 * cell id uses presence bit 0x1 in bitField0_. writeTo and computeSerializedSize emit fields 1, 2
 * and 3 in order under the same conditions. mergeFrom rebuilds them from wire tags, creating a
 * sub-message the first time its tag appears and merging into it afterwards.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ItemCell extends MessageNano {

    private static volatile ItemCell[] _emptyArray;

    public static ItemCell[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ItemCell[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Public sub-message. Null means absent, and an absent sub-message is left out of the output.
     */
    public ItemInfo itemInfo;
    /**
     * Never null: clear sets it to "" and setCellId rejects null.
     */
    private java.lang.String cellId_;
    private int bitField0_;

    /**
     * Public sub-message written as field 2. It is skipped in the output while it is null.
     */
    public TagInfo tagInfo;


    // string field
    public java.lang.String getCellId() {
        return cellId_;
    }

    public ItemCell setCellId(java.lang.String value) {
        // Null is rejected so writeTo can always encode the string.
        if (value == null) {
            throw new java.lang.NullPointerException();
        }
        cellId_ = value;
        bitField0_ |= 0x00000001;
        return this;
    }

    public boolean hasCellId() {
        return (bitField0_ & 0x00000001) != 0;
    }

    public ItemCell clearCellId() {
        // Sets the id to "" rather than null and drops the bit, so field 3 is no longer written.
        cellId_ = "";
        bitField0_ &= ~0x00000001;
        return this;
    }


    public ItemCell() {
        clear();
    }

    /**
     * Drops both sub-messages and the cell id, so the instance serializes to no fields.
     */
    public ItemCell clear() {
        itemInfo = null;
        tagInfo = null;
        cellId_ = "";
        bitField0_ = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (itemInfo != null) {
            output.writeMessage(1, itemInfo);
        }
        if (tagInfo != null) {
            output.writeMessage(2, tagInfo);
        }
        if ((bitField0_ & 0x00000001) != 0) {
            output.writeString(3, cellId_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must follow the conditions in writeTo exactly, because the base class caches this size.
        if (itemInfo != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(1, itemInfo);
        }
        if (tagInfo != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(2, tagInfo);
        }
        if ((bitField0_ & 0x00000001) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(3, cellId_);
        }
        return size;
    }

    @Override
    public ItemCell mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of input.
                case 0:
                    return this;
                default: {
                    // Skips unknown fields. A false return stops parsing and keeps the fields
                    // already read.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 as length-delimited, (1 << 3) | 2. Tags 18 and 26 follow the
                // same rule for fields 2 and 3.
                case 10: {
                    // If field 1 appears twice, the second payload merges into the same ItemInfo
                    // instead of replacing it.
                    if (itemInfo == null) {
                        itemInfo = new ItemInfo();
                    }
                    input.readMessage(itemInfo);
                    break;
                }
                case 18: {
                    if (tagInfo == null) {
                        tagInfo = new TagInfo();
                    }
                    input.readMessage(tagInfo);
                    break;
                }
                case 26: {
                    cellId_ = input.readString();
                    bitField0_ |= 0x00000001;
                    break;
                }
            }
        }
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferNanoException.
     */
    public static ItemCell parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ItemCell(), data);
    }

    public static ItemCell parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new ItemCell().mergeFrom(input);
    }
}
