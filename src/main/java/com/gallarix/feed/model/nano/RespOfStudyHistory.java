/*
 * Holds a paged history response: an error number, an error tip, a next offset, a more-results
 * flag and a repeated list of ItemCell messages, with protobuf nano encoding and decoding. The
 * four scalar fields track presence in bitField0_ (bits 1, 2, 4 and 8), which decides what writeTo
 * emits and what computeSerializedSize counts. The historys array has no presence bit: its length
 * is what matters. mergeFrom adds new cells after any that are already in the array instead of
 * replacing them, so parsing twice into one instance joins both lists.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespOfStudyHistory extends MessageNano {
    /**
     * Lazily built zero-length array shared by all callers. It uses a volatile field and a second
     * check under the library lock.
     */
    private static volatile RespOfStudyHistory[] _emptyArray;
    /**
     * Presence flags: 1 is errNo_, 2 is errTips_, 4 is nextOffset_ and 8 is hasMore_. Setting only
     * the offset and the flag gives 4 | 8 = 12.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    private int hasMore_;
    /**
     * Public and without a presence bit. An empty array and a null array are both written as no
     * entries.
     */
    public ItemCell[] historys;
    private int nextOffset_;

    public static RespOfStudyHistory[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfStudyHistory[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfStudyHistory setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ = 1 | this.bitField0_;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfStudyHistory clearErrNo() {
        this.errNo_ = 0;
        this.bitField0_ = this.bitField0_ & -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfStudyHistory setErrTips(String errTips) {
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

    public RespOfStudyHistory clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ = this.bitField0_ & -3;
        return this;
    }

    public int getNextOffset() {
        return this.nextOffset_;
    }

    public RespOfStudyHistory setNextOffset(int nextOffset) {
        this.nextOffset_ = nextOffset;
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasNextOffset() {
        return (this.bitField0_ & 4) != 0;
    }

    public RespOfStudyHistory clearNextOffset() {
        this.nextOffset_ = 0;
        // -5 is every bit except 4, so only the nextOffset_ flag is dropped. A mask of 15 becomes
        // 11.
        this.bitField0_ = this.bitField0_ & -5;
        return this;
    }

    public int getHasMore() {
        return this.hasMore_;
    }

    public RespOfStudyHistory setHasMore(int hasMore) {
        this.hasMore_ = hasMore;
        this.bitField0_ |= 8;
        return this;
    }

    public boolean hasHasMore() {
        return (this.bitField0_ & 8) != 0;
    }

    public RespOfStudyHistory clearHasMore() {
        this.hasMore_ = 0;
        // -9 is every bit except 8, so only the hasMore_ flag is dropped. A mask of 12 becomes 4.
        this.bitField0_ = this.bitField0_ & -9;
        return this;
    }

    public RespOfStudyHistory() {
        clear();
    }

    public RespOfStudyHistory clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.nextOffset_ = 0;
        this.hasMore_ = 0;
        // Starts at ItemCell's shared empty array rather than null. This lets mergeFrom and the
        // writers treat a fresh instance as having zero cells.
        this.historys = ItemCell.emptyArray();
        // -1 marks the cached size as stale, so the next size query recomputes it.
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
        // Each non-null cell is written as its own field-5 entry, in array order. A null slot is
        // skipped rather than written.
        if (this.historys != null && this.historys.length > 0) {
            for (MessageNano messageNano : this.historys) {
                if (messageNano != null) {
                    codedOutputByteBufferNano.writeMessage(5, messageNano);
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
        // Adds one length-delimited field-5 size for each non-null cell, matching exactly what
        // writeTo emits.
        if (this.historys != null && this.historys.length > 0) {
            for (MessageNano messageNano : this.historys) {
                if (messageNano != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, messageNano);
                }
            }
        }
        return computeSerializedSize;
    }

    public RespOfStudyHistory mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // 8, 18, 24 and 32 are fields 1 to 4 (varint, string, varint, varint). 42 is field
                // 5 as a length-delimited embedded message.
                if (readTag != 8) {
                    if (readTag != 18) {
                        if (readTag != 24) {
                            if (readTag != 32) {
                                if (readTag != 42) {
                                    // Other tags are skipped. An end-group tag makes
                                    // parseUnknownField return false, and that ends the loop.
                                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                                        break;
                                    }
                                } else {
                                    // Counts how many field-5 entries come one after another
                                    // starting at this point, and leaves the read position where
                                    // it was. That lets the whole run be parsed into one array
                                    // sized in advance.
                                    int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 42);
                                    int length = this.historys == null ? 0 : this.historys.length;
                                    // The new array holds the old cells followed by the run. For
                                    // example, 2 existing cells and a run of 3 give 5 slots, with
                                    // the old cells copied into slots 0 and 1.
                                    ItemCell[] cells = new ItemCell[(repeatedFieldArrayLength + length)];
                                    if (length != 0) {
                                        System.arraycopy(this.historys, 0, cells, 0, length);
                                    }
                                    // Fills every slot except the last one. After each cell it
                                    // consumes the next tag, which is known to be 42 because of
                                    // the count. In the example, slots 2 and 3 are read here.
                                    while (length < cells.length - 1) {
                                        cells[length] = new ItemCell();
                                        codedInputByteBufferNano.readMessage(cells[length]);
                                        codedInputByteBufferNano.readTag();
                                        length++;
                                    }
                                    // The last cell is read without consuming the tag that
                                    // follows, so the outer loop's readTag sees whatever field
                                    // comes next.
                                    cells[length] = new ItemCell();
                                    codedInputByteBufferNano.readMessage(cells[length]);
                                    this.historys = cells;
                                }
                            } else {
                                this.hasMore_ = codedInputByteBufferNano.readInt32();
                                this.bitField0_ |= 8;
                            }
                        } else {
                            this.nextOffset_ = codedInputByteBufferNano.readInt32();
                            this.bitField0_ |= 4;
                        }
                    } else {
                        this.errTips_ = codedInputByteBufferNano.readString();
                        this.bitField0_ |= 2;
                    }
                } else {
                    this.errNo_ = codedInputByteBufferNano.readInt32();
                    this.bitField0_ |= 1;
                }
            } else {
                break;
            }
        }
        return this;
    }

    public static RespOfStudyHistory parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a whole byte array into a fresh instance. Malformed input raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfStudyHistory(), data);
    }

    public static RespOfStudyHistory parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new RespOfStudyHistory().mergeFrom(codedInputByteBufferNano);
    }
}
