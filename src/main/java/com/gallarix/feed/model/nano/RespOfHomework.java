/*
 * Holds a homework response message (an error code and text, a repeated list of Question messages,
 * three counts and three strings) and converts it to and from the protobuf binary wire format
 * through the nano runtime. Each scalar and string field has a bit in bitField0_: setters and
 * mergeFrom raise it and clear methods lower it. writeTo and computeSerializedSize emit a field
 * only when its bit is up, so a value set to 0 or "" is still sent. The questions array has no
 * bit, and each non-null element is written. writeTo, computeSerializedSize and the tag table in
 * mergeFrom walk the same fields under the same tests, so a change to one must be mirrored in the
 * others.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespOfHomework extends MessageNano {
    /**
     * Shared zero-length array, created on the first call of emptyArray; volatile so the unlocked
     * null check sees a fully published array.
     */
    private static volatile RespOfHomework[] _emptyArray;
    /**
     * Presence bits: 1 errNo_, 2 errTips_, 4 totalCount_, 8 studiedCount_, 16 todayStudyCount_, 32
     * nextSchema_, 64 seeMoreSchema_, 128 todayTips_.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    private String nextSchema_;
    /**
     * Public with no presence bit: clear sets it to the shared empty array, mergeFrom appends
     * parsed elements to it, and writeTo and computeSerializedSize skip a null array and null
     * entries.
     */
    public Question[] questions;
    private String seeMoreSchema_;
    private int studiedCount_;
    private int todayStudyCount_;
    private String todayTips_;
    private int totalCount_;

    /**
     * Double-checked lazy creation under the runtime's shared lock; later calls return the same
     * instance without locking.
     */
    public static RespOfHomework[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfHomework[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    /**
     * Raises bit 1 even for 0, so hasErrNo turns true and writeTo emits field 1 with value 0.
     */
    public RespOfHomework setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfHomework clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1 in two's complement, so the AND lowers only bit 1 and keeps every other
        // presence bit.
        this.bitField0_ &= -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    /**
     * Null is refused with NullPointerException before any state changes; the empty string is
     * accepted and still marks the field present.
     */
    public RespOfHomework setErrTips(String errTips) {
        if (errTips != null) {
            this.errTips_ = errTips;
            this.bitField0_ |= 2;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    /**
     * Restores the empty default and lowers bit 2 (-3 is ~2), so field 2 is no longer written.
     */
    public RespOfHomework clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public int getTotalCount() {
        return this.totalCount_;
    }

    /**
     * Uses bit 4; clearTotalCount lowers it with -5, which is ~4.
     */
    public RespOfHomework setTotalCount(int totalCount) {
        this.totalCount_ = totalCount;
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasTotalCount() {
        return (this.bitField0_ & 4) != 0;
    }

    public RespOfHomework clearTotalCount() {
        this.totalCount_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public int getStudiedCount() {
        return this.studiedCount_;
    }

    /**
     * Uses bit 8, lowered by clearStudiedCount with -9 (~8).
     */
    public RespOfHomework setStudiedCount(int studiedCount) {
        this.studiedCount_ = studiedCount;
        this.bitField0_ |= 8;
        return this;
    }

    public boolean hasStudiedCount() {
        return (this.bitField0_ & 8) != 0;
    }

    public RespOfHomework clearStudiedCount() {
        this.studiedCount_ = 0;
        this.bitField0_ &= -9;
        return this;
    }

    public int getTodayStudyCount() {
        return this.todayStudyCount_;
    }

    /**
     * Uses bit 16, lowered by clearTodayStudyCount with -17 (~16).
     */
    public RespOfHomework setTodayStudyCount(int todayStudyCount) {
        this.todayStudyCount_ = todayStudyCount;
        this.bitField0_ |= 16;
        return this;
    }

    public boolean hasTodayStudyCount() {
        return (this.bitField0_ & 16) != 0;
    }

    public RespOfHomework clearTodayStudyCount() {
        this.todayStudyCount_ = 0;
        this.bitField0_ &= -17;
        return this;
    }

    public String getNextSchema() {
        return this.nextSchema_;
    }

    /**
     * Null throws NullPointerException; otherwise sets bit 32 so field 7 is written.
     */
    public RespOfHomework setNextSchema(String nextSchema) {
        if (nextSchema != null) {
            this.nextSchema_ = nextSchema;
            this.bitField0_ |= 32;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasNextSchema() {
        return (this.bitField0_ & 32) != 0;
    }

    public RespOfHomework clearNextSchema() {
        this.nextSchema_ = "";
        this.bitField0_ &= -33;
        return this;
    }

    public String getSeeMoreSchema() {
        return this.seeMoreSchema_;
    }

    /**
     * Null throws NullPointerException; otherwise sets bit 64 so field 8 is written.
     */
    public RespOfHomework setSeeMoreSchema(String seeMoreSchema) {
        if (seeMoreSchema != null) {
            this.seeMoreSchema_ = seeMoreSchema;
            this.bitField0_ |= 64;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasSeeMoreSchema() {
        return (this.bitField0_ & 64) != 0;
    }

    public RespOfHomework clearSeeMoreSchema() {
        this.seeMoreSchema_ = "";
        this.bitField0_ &= -65;
        return this;
    }

    public String getTodayTips() {
        return this.todayTips_;
    }

    /**
     * Null throws NullPointerException; otherwise sets bit 128, the highest presence bit, so field
     * 9 is written.
     */
    public RespOfHomework setTodayTips(String todayTips) {
        if (todayTips != null) {
            this.todayTips_ = todayTips;
            this.bitField0_ |= 128;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasTodayTips() {
        return (this.bitField0_ & 128) != 0;
    }

    public RespOfHomework clearTodayTips() {
        this.todayTips_ = "";
        this.bitField0_ &= -129;
        return this;
    }

    /**
     * Goes through clear so a new instance and a cleared one start in the same state.
     */
    public RespOfHomework() {
        clear();
    }

    /**
     * Resets every field to its default and lowers all presence bits in one assignment. It also
     * sets cachedSize to -1 so a size measured before the reset is not taken as current, and
     * returns this for chaining.
     */
    public RespOfHomework clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.questions = Question.emptyArray();
        this.totalCount_ = 0;
        this.studiedCount_ = 0;
        this.todayStudyCount_ = 0;
        this.nextSchema_ = "";
        this.seeMoreSchema_ = "";
        this.todayTips_ = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt32(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeString(2, this.errTips_);
        }
        Question[] questionArr = this.questions;
        // A null or empty array writes nothing for field 3.
        if (!(questionArr == null || questionArr.length <= 0)) {
            int i = 0;
            while (true) {
                // Re-reads this.questions on each pass; both the bound check and the element read
                // use that reference.
                Question[] questionArr2 = this.questions;
                if (i >= questionArr2.length) {
                    break;
                }
                Question question = questionArr2[i];
                if (question != null) {
                    codedOutputByteBufferNano.writeMessage(3, question);
                }
                i++;
            }
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeInt32(4, this.totalCount_);
        }
        if ((this.bitField0_ & 8) != 0) {
            codedOutputByteBufferNano.writeInt32(5, this.studiedCount_);
        }
        if ((this.bitField0_ & 16) != 0) {
            codedOutputByteBufferNano.writeInt32(6, this.todayStudyCount_);
        }
        if ((this.bitField0_ & 32) != 0) {
            codedOutputByteBufferNano.writeString(7, this.nextSchema_);
        }
        if ((this.bitField0_ & 64) != 0) {
            codedOutputByteBufferNano.writeString(8, this.seeMoreSchema_);
        }
        if ((this.bitField0_ & 128) != 0) {
            codedOutputByteBufferNano.writeString(9, this.todayTips_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        Question[] questionArr = this.questions;
        if (questionArr != null && questionArr.length > 0) {
            int i = 0;
            while (true) {
                Question[] questionArr2 = this.questions;
                if (i >= questionArr2.length) {
                    break;
                }
                Question question = questionArr2[i];
                if (question != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, question);
                }
                i++;
            }
        }
        if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.totalCount_);
        }
        if ((this.bitField0_ & 8) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.studiedCount_);
        }
        if ((this.bitField0_ & 16) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.todayStudyCount_);
        }
        if ((this.bitField0_ & 32) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.nextSchema_);
        }
        if ((this.bitField0_ & 64) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.seeMoreSchema_);
        }
        // Folds the last field into the return: the size of field 9 is added only when bit 128 is
        // set.
        return (this.bitField0_ & 128) != 0 ? size + CodedOutputByteBufferNano.computeStringSize(9, this.todayTips_) : size;
    }

    @Override
    public RespOfHomework mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int tag = codedInputByteBufferNano.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 18) {
                    if (tag != 26) {
                        if (tag != 32) {
                            if (tag != 40) {
                                if (tag != 48) {
                                    if (tag != 58) {
                                        if (tag != 66) {
                                            if (tag != 74) {
                                                // Other tags are skipped by the runtime; a false
                                                // return (an end-group tag) stops parsing and
                                                // returns what has been read so far.
                                                if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                                                    return this;
                                                }
                                            } else {
                                                this.todayTips_ = codedInputByteBufferNano.readString();
                                                this.bitField0_ |= 128;
                                            }
                                        } else {
                                            this.seeMoreSchema_ = codedInputByteBufferNano.readString();
                                            this.bitField0_ |= 64;
                                        }
                                    } else {
                                        this.nextSchema_ = codedInputByteBufferNano.readString();
                                        this.bitField0_ |= 32;
                                    }
                                } else {
                                    this.todayStudyCount_ = codedInputByteBufferNano.readInt32();
                                    this.bitField0_ |= 16;
                                }
                            } else {
                                this.studiedCount_ = codedInputByteBufferNano.readInt32();
                                this.bitField0_ |= 8;
                            }
                        } else {
                            this.totalCount_ = codedInputByteBufferNano.readInt32();
                            this.bitField0_ |= 4;
                        }
                    } else {
                        // Counts how many field-3 entries follow back to back, starting with the
                        // current one, and leaves the input position where it was, so one array
                        // growth covers the whole run.
                        int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 26);
                        Question[] questionArr = this.questions;
                        int length = questionArr == null ? 0 : questionArr.length;
                        // The new array holds the old elements followed by the run; for example, 2
                        // existing questions and a run of 3 give length 5, with parsing into slots
                        // 2 to 4.
                        Question[] questionArr2 = new Question[(repeatedFieldArrayLength + length)];
                        if (length != 0) {
                            System.arraycopy(questionArr, 0, questionArr2, 0, length);
                        }
                        // Each element but the last reads its message and then consumes the next
                        // tag, which the count guaranteed is another 26. The last element skips
                        // readTag so the outer loop reads the tag that follows the run.
                        while (length < questionArr2.length - 1) {
                            questionArr2[length] = new Question();
                            codedInputByteBufferNano.readMessage(questionArr2[length]);
                            codedInputByteBufferNano.readTag();
                            length++;
                        }
                        questionArr2[length] = new Question();
                        codedInputByteBufferNano.readMessage(questionArr2[length]);
                        // Assigned only after the whole run has parsed; if readMessage throws, the
                        // field keeps its old array.
                        this.questions = questionArr2;
                    }
                } else {
                    this.errTips_ = codedInputByteBufferNano.readString();
                    this.bitField0_ |= 2;
                }
            } else {
                this.errNo_ = codedInputByteBufferNano.readInt32();
                this.bitField0_ |= 1;
            }
        }
    }

    /**
     * Parses a complete byte array into a fresh instance; malformed input throws
     * InvalidProtocolBufferNanoException.
     */
    public static RespOfHomework parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespOfHomework(), data);
    }

    /**
     * Reads from an existing stream into a fresh instance until tag 0 or an end-group tag.
     */
    public static RespOfHomework parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new RespOfHomework().mergeFrom(codedInputByteBufferNano);
    }
}
