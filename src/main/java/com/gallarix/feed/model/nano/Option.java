package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** One answer choice of a homework question: text (field 1, string), written when not empty. */
public final class Option extends MessageNano {
    private static final Option[] EMPTY = new Option[0];

    public static Option[] emptyArray() {
        return EMPTY;
    }

    private String text_ = "";

    public String getText() {
        return text_;
    }

    public Option setText(String value) {
        text_ = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!text_.isEmpty()) {
            output.writeString(1, text_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!text_.isEmpty()) {
            size += CodedOutputByteBufferNano.computeStringSize(1, text_);
        }
        return size;
    }

    @Override
    public Option mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 10) {
                text_ = input.readString();
            } else if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
