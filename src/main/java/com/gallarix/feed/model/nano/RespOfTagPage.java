/*
 * Holds a tag-page response and encodes and decodes it in protobuf nano format. It has four scalar
 * fields (error number, error tip, next offset, more flag) whose presence is tracked in
 * bitField0_. It also has a repeated list of Cell messages and two optional embedded messages,
 * header and tagShare, whose presence is shown by a non-null reference rather than a bit. writeTo,
 * computeSerializedSize and mergeFrom all check the same conditions. mergeFrom adds cells after
 * the existing list, and it merges header and tagShare data into instances that already exist
 * instead of replacing them.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespOfTagPage extends MessageNano {
    /**
     * Zero-length array shared by all callers, created lazily with a volatile double check under
     * the library lock.
     */
    private static volatile RespOfTagPage[] _emptyArray;
    /**
     * Presence flags for the scalars only: 1 is errNo_, 2 is errTips_, 4 is nextOffset_ and 8 is
     * hasMore_. header, tagShare and cellList use null or length instead.
     */
    private int bitField0_;
    public Cell[] cellList;
    private int errNo_;
    private String errTips_;
    private int hasMore_;
    /**
     * Optional embedded message at field 6. It is written only when non-null, and clear() resets
     * it to null.
     */
    public Header header;
    private int nextOffset_;
    /**
     * Optional embedded message at field 7, with the same null-means-absent rule as header.
     */
    public TagShare tagShare;

    public static RespOfTagPage[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfTagPage[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfTagPage setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ = 1 | this.bitField0_;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfTagPage clearErrNo() {
        this.errNo_ = 0;
        this.bitField0_ = this.bitField0_ & -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfTagPage setErrTips(String errTips) {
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

    public RespOfTagPage clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ = this.bitField0_ & -3;
        return this;
    }

    public int getNextOffset() {
        return this.nextOffset_;
    }

    public RespOfTagPage setNextOffset(int nextOffset) {
        this.nextOffset_ = nextOffset;
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasNextOffset() {
        return (this.bitField0_ & 4) != 0;
    }

    public RespOfTagPage clearNextOffset() {
        this.nextOffset_ = 0;
        // -5 keeps every bit except 4, so only the nextOffset_ flag is cleared. A mask of 6
        // becomes 2.
        this.bitField0_ = this.bitField0_ & -5;
        return this;
    }

    public int getHasMore() {
        return this.hasMore_;
    }

    public RespOfTagPage setHasMore(int hasMore) {
        this.hasMore_ = hasMore;
        this.bitField0_ |= 8;
        return this;
    }

    public boolean hasHasMore() {
        return (this.bitField0_ & 8) != 0;
    }

    public RespOfTagPage clearHasMore() {
        this.hasMore_ = 0;
        // -9 keeps every bit except 8, so only the hasMore_ flag is cleared. A mask of 9 becomes
        // 1.
        this.bitField0_ = this.bitField0_ & -9;
        return this;
    }

    public RespOfTagPage() {
        clear();
    }

    public RespOfTagPage clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.nextOffset_ = 0;
        this.hasMore_ = 0;
        // Starts from Cell's shared empty array, so a fresh page has zero cells rather than a null
        // list.
        this.cellList = Cell.emptyArray();
        // Dropping the references means a later mergeFrom builds new header and tagShare objects
        // instead of merging into old ones.
        this.header = null;
        this.tagShare = null;
        // -1 makes the next size query recompute rather than reuse a stale value.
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
        // Each non-null cell becomes one field-5 entry, in order. Null slots are skipped.
        if (this.cellList != null && this.cellList.length > 0) {
            for (MessageNano messageNano : this.cellList) {
                if (messageNano != null) {
                    codedOutputByteBufferNano.writeMessage(5, messageNano);
                }
            }
        }
        // Message fields follow the repeated list in field-number order (5, 6, 7), and each is
        // skipped when null.
        if (this.header != null) {
            codedOutputByteBufferNano.writeMessage(6, this.header);
        }
        if (this.tagShare != null) {
            codedOutputByteBufferNano.writeMessage(7, this.tagShare);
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
        if (this.cellList != null && this.cellList.length > 0) {
            for (MessageNano messageNano : this.cellList) {
                if (messageNano != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, messageNano);
                }
            }
        }
        if (this.header != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, this.header);
        }
        if (this.tagShare != null) {
            // Returning here gives the same total as adding the tagShare size and falling through.
            return computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(7, this.tagShare);
        }
        return computeSerializedSize;
    }

    public RespOfTagPage mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            Cell[] cells;
            int length;
            if (readTag != 0) {
                // 8, 18, 24 and 32 are fields 1 to 4. 42, 50 and 58 are fields 5, 6 and 7, each a
                // length-delimited embedded message.
                if (readTag != 8) {
                    if (readTag != 18) {
                        if (readTag != 24) {
                            if (readTag != 32) {
                                if (readTag != 42) {
                                    if (readTag != 50) {
                                        if (readTag != 58) {
                                            // Unrecognised tags are skipped. An end-group tag
                                            // makes parseUnknownField return false and stops
                                            // parsing this message.
                                            if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                                                break;
                                            }
                                        } else {
                                            // If tagShare already exists, readMessage merges the
                                            // new bytes into it, so two field-7 entries combine
                                            // into a single object.
                                            if (this.tagShare == null) {
                                                this.tagShare = new TagShare();
                                            }
                                            codedInputByteBufferNano.readMessage(this.tagShare);
                                        }
                                    } else {
                                        // The same create-or-merge rule applies to header at field
                                        // 6.
                                        if (this.header == null) {
                                            this.header = new Header();
                                        }
                                        codedInputByteBufferNano.readMessage(this.header);
                                    }
                                } else {
                                    // readTag is reused here to hold the number of field-5 entries
                                    // that come one after another starting at this point. The read
                                    // position is left unchanged.
                                    readTag = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 42);
                                    length = this.cellList == null ? 0 : this.cellList.length;
                                    // The new array is the old cells plus the run. For example, 1
                                    // existing cell and a run of 2 give 3 slots, and the existing
                                    // cell goes into slot 0.
                                    cells = new Cell[(readTag + length)];
                                    if (length != 0) {
                                        System.arraycopy(this.cellList, 0, cells, 0, length);
                                    }
                                    // Reads all but the last new cell and consumes the known tag
                                    // 42 after each one. In the example, only slot 1 is read here.
                                    while (length < cells.length - 1) {
                                        cells[length] = new Cell();
                                        codedInputByteBufferNano.readMessage(cells[length]);
                                        codedInputByteBufferNano.readTag();
                                        length++;
                                    }
                                    // The final cell (slot 2 in the example) is read without
                                    // consuming a tag, so the outer loop reads the next field's
                                    // tag itself.
                                    cells[length] = new Cell();
                                    codedInputByteBufferNano.readMessage(cells[length]);
                                    this.cellList = cells;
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

    public static RespOfTagPage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a complete byte array into a new page. Malformed data raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfTagPage(), data);
    }

    public static RespOfTagPage parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new RespOfTagPage().mergeFrom(codedInputByteBufferNano);
    }
}
