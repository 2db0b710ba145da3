package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** A label shown on cards: tagText (field 1, string), written when not empty. */
public final class Tag extends MessageNano {
    private String tagText_ = "";

    public String getTagText() {
        return tagText_;
    }

    public Tag setTagText(String value) {
        tagText_ = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!tagText_.isEmpty()) {
            output.writeString(1, tagText_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!tagText_.isEmpty()) {
            size += CodedOutputByteBufferNano.computeStringSize(1, tagText_);
        }
        return size;
    }

    @Override
    public Tag mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 10) {
                tagText_ = input.readString();
            } else if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
