/*
 * Encodes and decodes a paged protobuf nano response made of fields 1 to 4 and repeated field 5.
 * Fields 1 to 4 are an error code, an error text string, a next offset and a hasMore int. Field 5
 * is a list of Cell messages. The scalars carry presence bits 1, 2, 4 and 8 in bitField0_, and
 * cells has none and is an empty array after clear. Parsing overwrites scalars and extends cells.
 * Writing emits the fields in number order under the same tests the size computation uses.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespOfSearch extends MessageNano {
    private static volatile RespOfSearch[] _emptyArray;
    /**
     * Repeated field 5. It is public, so callers may replace it; null elements are ignored on
     * write and in the size.
     */
    public Cell[] cells;
    /**
     * Presence bits: 1 is errNo_, 2 is errTips_, 4 is nextOffset_ and 8 is hasMore_.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    private int nextOffset_;
    private int hasMore_;

    public static RespOfSearch[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfSearch[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfSearch() {
        clear();
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfSearch setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfSearch clearErrNo() {
        this.errNo_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfSearch setErrTips(String errTips) {
        // Null is refused so the string encoder never sees it; clearErrTips resets the field to ""
        // and drops bit 2.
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

    public RespOfSearch clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public int getNextOffset() {
        return this.nextOffset_;
    }

    public RespOfSearch setNextOffset(int nextOffset) {
        this.nextOffset_ = nextOffset;
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasNextOffset() {
        return (this.bitField0_ & 4) != 0;
    }

    public RespOfSearch clearNextOffset() {
        this.nextOffset_ = 0;
        // -5 is ~4, so only the nextOffset_ bit drops and the other three are kept.
        this.bitField0_ &= -5;
        return this;
    }

    public int getHasMore() {
        return this.hasMore_;
    }

    public RespOfSearch setHasMore(int hasMore) {
        this.hasMore_ = hasMore;
        this.bitField0_ |= 8;
        return this;
    }

    public boolean hasHasMore() {
        return (this.bitField0_ & 8) != 0;
    }

    public RespOfSearch clearHasMore() {
        this.hasMore_ = 0;
        this.bitField0_ &= -9;
        return this;
    }

    public RespOfSearch clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.nextOffset_ = 0;
        this.hasMore_ = 0;
        // Uses Cell's shared empty array, so the writeTo and size loops see length 0 instead of
        // null after a reset.
        this.cells = Cell.emptyArray();
        // -1 invalidates the cached size, so it is recomputed on the next request.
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
        // Each non-null Cell becomes a separate field-5 entry in array order.
        if (this.cells != null && this.cells.length > 0) {
            for (int i = 0; i < this.cells.length; i++) {
                Cell cell = this.cells[i];
                if (cell != null) {
                    codedOutputByteBufferNano.writeMessage(5, cell);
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
        // Mirrors the writeTo loop slot for slot. The sum is used as this message's length prefix
        // when it is nested, so the two loops must agree.
        if (this.cells != null && this.cells.length > 0) {
            for (int i = 0; i < this.cells.length; i++) {
                Cell cell = this.cells[i];
                if (cell != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, cell);
                }
            }
        }
        return computeSerializedSize;
    }

    public RespOfSearch mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            // A tag of 0 means no more input.
            if (readTag == 0) {
                return this;
            }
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
                // Returns how many consecutive field-5 entries start here, without moving past the
                // current one, so the array is sized once.
                int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 42);
                // Cells from earlier merges are kept in front, and new ones go after them.
                int length = this.cells == null ? 0 : this.cells.length;
                Cell[] cellArr = new Cell[(repeatedFieldArrayLength + length)];
                if (length != 0) {
                    System.arraycopy(this.cells, 0, cellArr, 0, length);
                }
                // Example: with no cells held and 1 entry on the wire, the array has length 1 and
                // 0 < 0 fails, so the loop does not run. Slot 0 is then read below, and no extra
                // tag is consumed, leaving the next tag for the outer loop.
                while (length < cellArr.length - 1) {
                    cellArr[length] = new Cell();
                    codedInputByteBufferNano.readMessage(cellArr[length]);
                    codedInputByteBufferNano.readTag();
                    length++;
                }
                cellArr[length] = new Cell();
                codedInputByteBufferNano.readMessage(cellArr[length]);
                this.cells = cellArr;
            } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                return this;
            }
        }
    }

    /**
     * Decodes the full byte array into a new instance, or throws
     * InvalidProtocolBufferNanoException if the bytes are malformed.
     */
    public static RespOfSearch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespOfSearch(), data);
    }

    public static RespOfSearch parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new RespOfSearch().mergeFrom(codedInputByteBufferNano);
    }
}
