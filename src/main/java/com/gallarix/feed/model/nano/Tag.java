package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A label shown on a card: one optional string, field 1, tagText_ (bit 1 of bitField0_).
 */
public final class Tag extends MessageNano {
    private int bitField0_;
    private String tagText_;

    public String getTagText() {
        return this.tagText_;
    }

    public Tag setTagText(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.tagText_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public Tag() {
        this.bitField0_ = 0;
        this.tagText_ = "";
        this.cachedSize = -1;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(1, this.tagText_);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.tagText_);
        }
        return size;
    }

    public Tag mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.tagText_ = input.readString();
                this.bitField0_ |= 1;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
