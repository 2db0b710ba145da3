/*
 * Holds a paged list response with four scalar fields (error code, error text, next offset and a
 * hasMore int) plus a repeated list of ItemCell messages. The scalars use presence bits 1, 2, 4
 * and 8 in bitField0_. historys has no bit and is an empty array rather than null after clear.
 * mergeFrom appends incoming ItemCell entries to any already held. writeTo and
 * computeSerializedSize walk the same fields with identical tests and skip null array slots.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 接收观看历史返回参数
 * 返回结果
 */
public final class RespOfPlayHistory extends MessageNano {
    private static volatile RespOfPlayHistory[] _emptyArray;
    /**
     * Presence bits: 1 is errNo_, 2 is errTips_, 4 is nextOffset_ and 8 is hasMore_.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    /**
     * Kept as an int, not a boolean, because it travels as int32 field 4; 0 is both its default
     * and its cleared value.
     */
    private int hasMore_;
    /**
     * Repeated field 5. Null slots are left out when writing and when sizing.
     */
    public ItemCell[] historys;
    private int nextOffset_;

    public static RespOfPlayHistory[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfPlayHistory[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfPlayHistory() {
        clear();
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfPlayHistory setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfPlayHistory clearErrNo() {
        this.errNo_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfPlayHistory setErrTips(String errTips) {
        if (errTips == null) {
            throw new NullPointerException();
        }
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public RespOfPlayHistory clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public int getNextOffset() {
        return this.nextOffset_;
    }

    public RespOfPlayHistory setNextOffset(int nextOffset) {
        this.nextOffset_ = nextOffset;
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasNextOffset() {
        return (this.bitField0_ & 4) != 0;
    }

    public RespOfPlayHistory clearNextOffset() {
        this.nextOffset_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public int getHasMore() {
        return this.hasMore_;
    }

    public RespOfPlayHistory setHasMore(int hasMore) {
        this.hasMore_ = hasMore;
        this.bitField0_ |= 8;
        return this;
    }

    public boolean hasHasMore() {
        return (this.bitField0_ & 8) != 0;
    }

    public RespOfPlayHistory clearHasMore() {
        this.hasMore_ = 0;
        // -9 is ~8, so only the hasMore_ bit is cleared.
        this.bitField0_ &= -9;
        return this;
    }

    public RespOfPlayHistory clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.nextOffset_ = 0;
        this.hasMore_ = 0;
        // Resets to the shared empty array from ItemCell, so callers see length 0 rather than
        // null.
        this.historys = ItemCell.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt32(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeString(2, this.errTips_);
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeInt32(3, this.nextOffset_);
        }
        if ((this.bitField0_ & 8) != 0) {
            codedOutputByteBufferNano.writeInt32(4, this.hasMore_);
        }
        // Each non-null element is written as its own field-5 entry, which keeps element order and
        // drops null slots from the output.
        if (this.historys != null && this.historys.length > 0) {
            for (int i = 0; i < this.historys.length; i++) {
                ItemCell itemCell = this.historys[i];
                if (itemCell != null) {
                    codedOutputByteBufferNano.writeMessage(5, itemCell);
                }
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, this.nextOffset_);
        }
        if ((this.bitField0_ & 8) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, this.hasMore_);
        }
        // Must skip exactly the null slots that writeTo skips, or the size would not match the
        // written bytes.
        if (this.historys != null && this.historys.length > 0) {
            for (int i = 0; i < this.historys.length; i++) {
                ItemCell itemCell = this.historys[i];
                if (itemCell != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, itemCell);
                }
            }
        }
        return computeSerializedSize;
    }

    public RespOfPlayHistory mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            // Tag 0 signals the end of input.
            if (readTag == 0) {
                return this;
            }
            // Tags 8, 18, 24 and 32 are fields 1 to 4. Fields 1, 3 and 4 are varints; field 2 is a
            // length-delimited string.
            if (readTag == 8) {
                this.errNo_ = codedInputByteBufferNano.readInt32();
                this.bitField0_ |= 1;
            } else if (readTag == 18) {
                this.errTips_ = codedInputByteBufferNano.readString();
                this.bitField0_ |= 2;
            } else if (readTag == 24) {
                this.nextOffset_ = codedInputByteBufferNano.readInt32();
                this.bitField0_ |= 4;
            } else if (readTag == 32) {
                this.hasMore_ = codedInputByteBufferNano.readInt32();
                this.bitField0_ |= 8;
            } else if (readTag == 42) {
                // Counts the field-5 entries that follow back to back, starting with this one,
                // while leaving the read position at the current entry. This lets the array grow
                // once by that count instead of once per element.
                int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 42);
                // Existing entries are kept and new ones are appended after them, so merging twice
                // accumulates elements rather than replacing them.
                int length = this.historys == null ? 0 : this.historys.length;
                ItemCell[] itemCellArr = new ItemCell[(repeatedFieldArrayLength + length)];
                if (length != 0) {
                    System.arraycopy(this.historys, 0, itemCellArr, 0, length);
                }
                // Example: with 2 cells already held and 3 on the wire, the array has 5 slots.
                // This loop fills slots 2 and 3, each followed by readTag to consume the next
                // field-5 tag. Slot 4 is then read below without consuming a tag, so the outer
                // loop reads whatever follows.
                while (length < itemCellArr.length - 1) {
                    itemCellArr[length] = new ItemCell();
                    codedInputByteBufferNano.readMessage(itemCellArr[length]);
                    codedInputByteBufferNano.readTag();
                    length++;
                }
                itemCellArr[length] = new ItemCell();
                codedInputByteBufferNano.readMessage(itemCellArr[length]);
                this.historys = itemCellArr;
            } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                return this;
            }
        }
    }

    /**
     * Parses a complete byte array into a new instance, or throws
     * InvalidProtocolBufferNanoException on malformed data.
     */
    public static RespOfPlayHistory parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespOfPlayHistory(), data);
    }

    public static RespOfPlayHistory parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new RespOfPlayHistory().mergeFrom(codedInputByteBufferNano);
    }
}
