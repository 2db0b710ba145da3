package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A highlighted word range inside a subtitle: text (field 1, string), startIndex (2, int32) and
 * endIndex (3, int32), each written when not empty or zero.
 */
public final class SentenceHighLight extends MessageNano {
    private static final SentenceHighLight[] EMPTY = new SentenceHighLight[0];

    public static SentenceHighLight[] emptyArray() {
        return EMPTY;
    }

    private String text_ = "";
    private int startIndex_;
    private int endIndex_;

    public String getText() {
        return text_;
    }

    public SentenceHighLight setText(String value) {
        text_ = value;
        return this;
    }

    public int getStartIndex() {
        return startIndex_;
    }

    public SentenceHighLight setStartIndex(int value) {
        startIndex_ = value;
        return this;
    }

    public int getEndIndex() {
        return endIndex_;
    }

    public SentenceHighLight setEndIndex(int value) {
        endIndex_ = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!text_.isEmpty()) {
            output.writeString(1, text_);
        }
        if (startIndex_ != 0) {
            output.writeInt32(2, startIndex_);
        }
        if (endIndex_ != 0) {
            output.writeInt32(3, endIndex_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!text_.isEmpty()) {
            size += CodedOutputByteBufferNano.computeStringSize(1, text_);
        }
        if (startIndex_ != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, startIndex_);
        }
        if (endIndex_ != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, endIndex_);
        }
        return size;
    }

    @Override
    public SentenceHighLight mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 10) {
                text_ = input.readString();
            } else if (tag == 16) {
                startIndex_ = input.readInt32();
            } else if (tag == 24) {
                endIndex_ = input.readInt32();
            } else if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
