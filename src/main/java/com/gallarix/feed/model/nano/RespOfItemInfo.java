/*
 * Holds a decoded item response as a protobuf nano message with an error code, an error text, a
 * focus-sentence index and an optional nested Subtitle. Each scalar field has a get/set/has/clear
 * group, and its presence is tracked by one bit of bitField0_. The Subtitle's presence is simply
 * whether its reference is null. mergeFrom reads wire tags into these fields and sets the matching
 * bits. writeTo and computeSerializedSize then emit only fields whose bit is set or whose message
 * is non-null, in field order 1 to 4, so the two must stay in step.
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
 * data解析后对应的java bean
 */
public final class RespOfItemInfo extends MessageNano {
    /**
     * A shared zero-length array built on the first emptyArray call. It is volatile so that a
     * thread which sees it non-null also sees the finished array, which the double-checked lock in
     * emptyArray relies on.
     */
    private static volatile RespOfItemInfo[] _emptyArray;
    /**
     * Presence bits: 1 is errNo_, 2 is errTips_ and 4 is focusSentenceIndex_. A field is written
     * only when its bit is set, so a value explicitly set to 0 is still sent, while a cleared one
     * is not.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    private int focusSentenceIndex_;
    /**
     * Nested message, field 4, with no presence bit: null means absent. mergeFrom reuses a
     * non-null instance, so repeated occurrences on the wire merge into the same Subtitle.
     */
    public Subtitle focusSentence;

    public static RespOfItemInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfItemInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfItemInfo() {
        clear();
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfItemInfo setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfItemInfo clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1 in two's complement, so this drops only the errNo_ bit and leaves the other
        // presence bits untouched.
        this.bitField0_ &= -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfItemInfo setErrTips(String errTips) {
        // Null is rejected so that writeTo never has to encode a null string; callers unset the
        // field with clearErrTips instead.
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

    public RespOfItemInfo clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public int getFocusSentenceIndex() {
        return this.focusSentenceIndex_;
    }

    public RespOfItemInfo setFocusSentenceIndex(int focusSentenceIndex) {
        this.focusSentenceIndex_ = focusSentenceIndex;
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasFocusSentenceIndex() {
        return (this.bitField0_ & 4) != 0;
    }

    public RespOfItemInfo clearFocusSentenceIndex() {
        this.focusSentenceIndex_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public RespOfItemInfo clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.focusSentenceIndex_ = 0;
        this.focusSentence = null;
        // -1 marks the cached serialized size as stale, so the next size query recomputes it from
        // computeSerializedSize.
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
            codedOutputByteBufferNano.writeInt32(3, this.focusSentenceIndex_);
        }
        if (this.focusSentence != null) {
            codedOutputByteBufferNano.writeMessage(4, this.focusSentence);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    /**
     * Must count exactly the fields writeTo emits, under the same conditions. This size becomes
     * the length prefix when the message is nested, so any mismatch would corrupt the enclosing
     * encoding.
     */
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, this.focusSentenceIndex_);
        }
        return this.focusSentence != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(4, this.focusSentence) : computeSerializedSize;
    }

    public RespOfItemInfo mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            // readTag returns 0 when the input is exhausted, which ends a normal parse.
            if (readTag == 0) {
                return this;
            }
            // A tag is (field << 3) | wire type: 8 is field 1 varint, 18 is field 2
            // length-delimited, 24 is field 3 varint and 34 is field 4 length-delimited.
            if (readTag == 8) {
                this.errNo_ = codedInputByteBufferNano.readInt32();
                this.bitField0_ |= 1;
            } else if (readTag == 18) {
                this.errTips_ = codedInputByteBufferNano.readString();
                this.bitField0_ |= 2;
            } else if (readTag == 24) {
                this.focusSentenceIndex_ = codedInputByteBufferNano.readInt32();
                this.bitField0_ |= 4;
            } else if (readTag == 34) {
                if (this.focusSentence == null) {
                    this.focusSentence = new Subtitle();
                }
                codedInputByteBufferNano.readMessage(this.focusSentence);
            } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                return this;
            }
        }
    }

    /**
     * Creates a fresh instance and decodes the whole array into it; malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static RespOfItemInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespOfItemInfo(), data);
    }

    public static RespOfItemInfo parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new RespOfItemInfo().mergeFrom(codedInputByteBufferNano);
    }
}
