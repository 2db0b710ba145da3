/*
 * A protocol buffer message for a feed cell, holding an int32 cell type as field 1 and optional
 * ItemCell and SlideBarCell sub-messages as fields 2 and 3. The scalar field tracks presence with
 * a bit in bitField0_, while a sub-message counts as present when it is non-null. writeTo and
 * computeSerializedSize walk the same fields in the same order under the same conditions, and
 * mergeFrom reads them back by wire tag. Adding a field therefore means changing all three
 * together.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Cell extends MessageNano {

    /**
     * A shared zero-length array. The volatile field and the second null check inside the lock
     * make sure a single instance is published to every thread.
     */
    private static volatile Cell[] _emptyArray;

    public static Cell[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Cell[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Public sub-messages. Null means absent, and an absent sub-message is left out of the output.
     */
    public com.gallarix.feed.model.nano.ItemCell itemCell;
    public com.gallarix.feed.model.nano.SlideBarCell slideBarCell;
    private int cellType_;
    private int bitField0_;

    // int32 field
    public int getCellType() {
        return cellType_;
    }

    public Cell setCellType(int value) {
        cellType_ = value;
        // Sets presence bit 0x1, so even a value of 0 is written. Only clearCellType or clear
        // removes it again.
        bitField0_ |= 0x00000001;
        return this;
    }

    public boolean hasCellType() {
        return (bitField0_ & 0x00000001) != 0;
    }

    public Cell clearCellType() {
        cellType_ = 0;
        bitField0_ &= ~0x00000001;
        return this;
    }


    public Cell() {
        clear();
    }

    public Cell clear() {
        itemCell = null;
        slideBarCell = null;
        cellType_ = 0;
        bitField0_ = 0;
        // The value -1 marks the size as not yet computed, so the next size query recomputes it
        // after the fields have been reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if ((bitField0_ & 0x00000001) != 0) {
            output.writeInt32(1, cellType_);
        }
        if (itemCell != null) {
            output.writeMessage(2, itemCell);
        }
        if (slideBarCell != null) {
            output.writeMessage(3, slideBarCell);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x00000001) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(1, cellType_);
        }
        if (itemCell != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(2, itemCell);
        }
        if (slideBarCell != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(3, slideBarCell);
        }
        return size;
    }

    @Override
    public Cell mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of input, which ends the parse.
                case 0:
                    return this;
                default: {
                    // Unknown tags are skipped. A false return stops parsing and keeps what has
                    // been read so far.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Wire tags are (field number << 3) | wire type. So 8 is field 1 as a varint, and
                // 18 and 26 are fields 2 and 3 as length-delimited.
                case 8: {
                    cellType_ = input.readInt32();
                    bitField0_ |= 0x00000001;
                    break;
                }
                case 18: {
                    // If field 2 appears again, the new payload merges into the existing ItemCell
                    // rather than replacing it.
                    if (itemCell == null) {
                        itemCell = new com.gallarix.feed.model.nano.ItemCell();
                    }
                    input.readMessage(itemCell);
                    break;
                }
                case 26: {
                    if (slideBarCell == null) {
                        slideBarCell = new com.gallarix.feed.model.nano.SlideBarCell();
                    }
                    input.readMessage(slideBarCell);
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException for malformed bytes.
     */
    public static Cell parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Cell(), data);
    }

    public static Cell parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new Cell().mergeFrom(input);
    }
}
