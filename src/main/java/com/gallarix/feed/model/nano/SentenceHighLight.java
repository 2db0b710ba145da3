package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A highlighted word range inside a subtitle: startIndex_ (field 1), endIndex_ (field 2) and text_
 * (field 3), with bits 1, 2 and 4 in bitField0_.
 */
public final class SentenceHighLight extends MessageNano {
    private static volatile SentenceHighLight[] _emptyArray;
    private int bitField0_;
    private int startIndex_;
    private int endIndex_;
    private String text_;

    public static SentenceHighLight[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SentenceHighLight[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getStartIndex() {
        return this.startIndex_;
    }

    public int getEndIndex() {
        return this.endIndex_;
    }

    public String getText() {
        return this.text_;
    }

    public SentenceHighLight() {
        this.bitField0_ = 0;
        this.startIndex_ = 0;
        this.endIndex_ = 0;
        this.text_ = "";
        this.cachedSize = -1;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.startIndex_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeInt32(2, this.endIndex_);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeString(3, this.text_);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.startIndex_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.endIndex_);
        }
        if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.text_);
        }
        return size;
    }

    public SentenceHighLight mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.startIndex_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 16) {
                this.endIndex_ = input.readInt32();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                this.text_ = input.readString();
                this.bitField0_ |= 4;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
